package com.ixsatro.tools;

import java.util.List;

public class ArrayUtils {

	/**
	 * A null list counts as empty.
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}
}
