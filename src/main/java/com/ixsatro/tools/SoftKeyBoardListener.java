/*
 * Hides the keyboard through the system input method service, for the window the edit field is in.
 */
package com.ixsatro.tools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyBoardListener {

	/**
	 * Hides the soft keyboard that editText has open.
	 */
	public static void closeKeybord(EditText editText, Context context) {
		// Null arguments do nothing.
		if (editText == null || context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flag 0 hides the keyboard however it was opened.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
