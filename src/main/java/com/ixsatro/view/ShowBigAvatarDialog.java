package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsatro.SytaviaAPPManager;

/**
 * Full-screen dialog that shows one picture (a head or an album photo) as large as it fits;
 * a tap anywhere closes it.
 */
public class ShowBigAvatarDialog extends Dialog implements View.OnClickListener {

	private ImageView mImageView;

	public ShowBigAvatarDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setBackgroundColor(Color.BLACK);
		mImageView.setOnClickListener(this);
		setContentView(mImageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Loads the picture at url through the app's image loader and shows the dialog.
	 */
	public void showDialog(String url) {
		SytaviaAPPManager.getInstance().displayImage(url, mImageView);
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
