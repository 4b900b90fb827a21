/*
 * Shows toasts from any thread. On the main thread it shows at once; from other threads it posts
 * to one shared main-looper Handler and first clears whatever that Handler still has queued. A
 * null context, an empty message or one specific message string are dropped without showing
 * anything.
 */
package com.ixsatro.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtil {
	/**
	 * A single Handler shared by every call, so the clearing below affects toasts from all
	 * callers.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());


	public static void showToast(Context context, String msg, int duration) {
		if (context == null) {
			return;
		}
		// This exact message is never shown.
		if ("解析数据格式错误".equals(msg)) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}

		if (Looper.getMainLooper() == Looper.myLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			final String text = msg;
			final int dura = duration;
			// The posted task holds the context weakly. If the context has been collected before
			// the task runs, nothing is shown.
			final WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
			// Removes every pending post, so a burst of background calls shows only the most
			// recent toast still waiting.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Context context1 = contextWeakReference.get();
                    if (context1 != null) {
                        Toast.makeText(context1, text, dura).show();
                    }
                }
            });
		}
	}

	/**
	 * Resolves the string resource for code. A lookup failure, such as an unknown id, is logged
	 * through LogUtils.
	 */
	public static void showToast(Context context, int code, int duration) {
		if (context == null) {
			return;
		}
		try {
            context.getString(code);
		} catch (Exception e) {
			LogUtils.e("showToast code " + code + " not found");
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * Goes through the String overload, so the same threading and empty-context rules apply.
	 */
	public static void noConnectToast(Context context) {
		showToast(context, "No currently available network connections",
				Toast.LENGTH_SHORT);
	}

}
