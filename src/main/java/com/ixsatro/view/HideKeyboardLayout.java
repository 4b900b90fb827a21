/*
 * A RelativeLayout that hides the soft keyboard and runs an optional callback on every touch event
 * that reaches it, then dispatches the event to its children as usual.
 */
package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixsatro.tools.AndroidUtils;

public class HideKeyboardLayout extends RelativeLayout {

	private CallBack mCallBack;

	public HideKeyboardLayout(Context context) {
		super(context);
	}

	public HideKeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every event of a gesture, down, move and up alike, not once per tap.
		reset();
		if (mCallBack != null) {
			mCallBack.onCallBack();
		}
		return super.dispatchTouchEvent(ev);
	}

	public void reset() {
		AndroidUtils.hideKeyboard(this);
	}

	public interface CallBack {
		public void onCallBack();
	}

}
