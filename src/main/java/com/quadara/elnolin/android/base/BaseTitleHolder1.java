/*
 * A title row holder like BaseTitleHolder, without a factory or type tag. It is built from an
 * inflated view. It can align its text view and set the text from a string or a string resource
 * id.
 */
package com.quadara.elnolin.android.base;

import android.view.View;
import android.widget.LinearLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomTextView;

public class BaseTitleHolder1 extends com.quadara.elnolin.android.post.newpost.BaseHolder {
	private CustomTextView mTxtTitle;

	public BaseTitleHolder1(View view) {
		super(view);
		mTxtTitle = (CustomTextView) view.findViewById(R.id.txt_title);
	}

	/**
	 * The layout params cast needs a LinearLayout parent.
	 */
	public void setGravity(int gravity) {
		mTxtTitle.setGravity(gravity);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTxtTitle
				.getLayoutParams();
		layoutParams.gravity = gravity;
		mTxtTitle.setLayoutParams(layoutParams);
	}

	public void setTxtTitle(String str) {
		mTxtTitle.setText(str);
	}

	public void setTxtTitle(int i) {
		mTxtTitle.setText(i);
	}
}
