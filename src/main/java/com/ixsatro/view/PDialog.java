package com.ixsatro.view;

import android.app.Activity;
import android.content.Context;

/**
 * One progress (wait) dialog for the whole app: show(context) puts it up over the given screen
 * while a request runs, dismiss() takes it down when the answer has come.
 */
public class PDialog {

	private static WaitDialog mDialog;

	private PDialog() {
	}

	/**
	 * A dialog still up from an earlier call is replaced. Nothing is shown over a finishing
	 * activity.
	 */
	public static void show(Context context) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dismiss();
		mDialog = new WaitDialog(context);
		mDialog.show();
	}

	public static void dismiss() {
		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// The window of the dialog is already gone with its activity.
			}
			mDialog = null;
		}
	}
}
