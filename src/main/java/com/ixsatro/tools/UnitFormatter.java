package com.ixsatro.tools;

import android.content.res.Resources;

public class UnitFormatter {

	/**
	 * dp to pixels with the screen density, rounded.
	 */
	public static int dp2px(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
