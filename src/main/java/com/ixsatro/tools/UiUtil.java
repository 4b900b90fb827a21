package com.ixsatro.tools;

import android.view.View;

public class UiUtil {

	/**
	 * Keeps value on the view under the key (an id resource).
	 */
	public static void setViewTagValue(View view, int key, Object value) {
		if (view != null) {
			view.setTag(key, value);
		}
	}
}
