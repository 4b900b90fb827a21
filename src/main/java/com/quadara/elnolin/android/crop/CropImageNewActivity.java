/*
 * Shows the source image in a zoomable CropView under a screen-width square cover. The done button
 * stays disabled until Glide delivers the bitmap; at that point the zoom scales are set.
 */
package com.quadara.elnolin.android.crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CropImageNewActivity extends BaseActivity implements
		View.OnClickListener {

	private CropView mPhotoView;

	private SimpleTarget mSimpleTarget;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_new);

		Uri sourceUri;
		// Restores the URI saved in onSaveInstanceState, which stores the intent's data again.
		if (savedInstanceState == null) {
			sourceUri = getIntent().getData();
		} else {
			sourceUri = savedInstanceState.getParcelable("uri");
		}

		mPhotoView = (CropView) findViewById(R.id.crop_image);
		mPhotoView.setZoomable(true);

		// Makes the cover area square by setting its height to the display width.
		findViewById(R.id.view_cover).getLayoutParams().height = UtilsFactory
				.tools().getDisplaySize().x;

		mSimpleTarget = new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(final Bitmap bitmap,
					final Transition<? super Bitmap> transition) {
				mPhotoView.setImageBitmap(bitmap);
				final View view = findViewById(R.id.crop_done_relative);
				view.setEnabled(true);
				final int width = bitmap.getWidth();
				final int height = bitmap.getHeight();
				final float displayWidth = UtilsFactory.tools().getDisplaySize().x;
				// midScale works out to the shorter bitmap side over the longer one, because the
				// display width cancels out. For example, 2000x1000 on a 1080-wide display gives
				// 0.54*1000/1080 = 0.5.
				final float ratio = displayWidth / (width > height ? width : height);
				final float midScale = ratio * Math.min(width, height)
						/ UtilsFactory.tools().getDisplaySize().x;

				mPhotoView.setMinScale(0.5f);
				mPhotoView.setMidScale(midScale);
				mPhotoView.setMaxScale(2.0f);
			};
		};

		ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).displayImage(mPhotoView,
				sourceUri.toString(), mSimpleTarget);

		findViewById(R.id.crop_cancel_relative).setOnClickListener(this);
		findViewById(R.id.crop_done_relative).setEnabled(false);
		findViewById(R.id.crop_done_relative).setOnClickListener(this);

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("uri", getIntent().getData());
	}

	@Override
	protected void onDestroy() {
		mSimpleTarget = null;
		super.onDestroy();
	};

	@Override
	public void onClick(final View v) {
	}

}
