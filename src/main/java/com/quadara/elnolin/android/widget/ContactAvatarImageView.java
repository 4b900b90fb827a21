/*
 * Image view for contact avatars: it shows a default avatar background, center-crops its content,
 * and loads a circular image from a URL.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.ImageCreater;

public class ContactAvatarImageView extends CustomImageView {

	public ContactAvatarImageView(Context context) {
		super(context);
		initAttrs();
	}

	public ContactAvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs();
	}

	public ContactAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs();
	}

	public void initAttrs() {
		setBackgroundResource(R.mipmap.avatar);
		this.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Hands loading to ImageCreater at the small size, which shows the result as a circle in this
	 * view over the default background.
	 */
	public void setUrl(String url) {
		ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
				.displayCircleImage(this, url);
	}

}
