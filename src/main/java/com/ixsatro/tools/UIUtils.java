package com.ixsatro.tools;

import android.content.res.Resources;

import com.ixsatro.SytaviaAPPManager;

public class UIUtils {

	/**
	 * The resources of the application context that SytaviaAPPManager holds.
	 */
	public static Resources getResources() {
		return SytaviaAPPManager.getInstance().getContext().getResources();
	}

	public static int getDimens(int resId) {
		return getResources().getDimensionPixelSize(resId);
	}
}
