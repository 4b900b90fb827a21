/*
 * Thin wrappers over android.util.Log. Each level method passes its message through
 * String.valueOf, so a null message is logged as the text "null" and never reaches Log as null.
 * The one-argument forms hand their message to the two-argument forms.
 */
package com.ixsatro.tools;

import android.util.Log;

/**
 * Log helpers of the live module. The one-argument forms log under the tag "ixsatro".
 */
public class LogUtils {

	private static final String TAG = "ixsatro";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Gives the whole trace as text; ImageUtils logs caught exceptions this way through w.
	 */
	public static String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}
}
