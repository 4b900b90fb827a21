package com.ixsatro.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * A short toast, shown through ToastUtil (so it may come from any thread).
	 */
	public static void showToast(Context context, String msg) {
		ToastUtil.showToast(context, msg, Toast.LENGTH_SHORT);
	}
}
