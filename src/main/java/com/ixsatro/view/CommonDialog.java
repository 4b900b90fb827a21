package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog built from a data-binding layout (setResId) by its Builder: size as parts of the
 * screen, gravity, window animation and shape. getBinding() gives the layout's binding, through
 * which the caller reaches the views.
 */
public class CommonDialog extends Dialog {

	/** Plain rectangle: the layout's own background shows. */
	public static final int RECT = 0;

	/** White with rounded corners. */
	public static final int CIRCLE = 1;

	private ViewDataBinding binding;

	private Builder builder;

	private CommonDialog(Builder builder) {
		super(builder.context);
		this.builder = builder;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		binding = DataBindingUtil.inflate(LayoutInflater.from(builder.context), builder.resId, null, false);
		View root = binding.getRoot();
		if (builder.shape == CIRCLE) {
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.WHITE);
			background.setCornerRadius(10 * builder.context.getResources().getDisplayMetrics().density);
			root.setBackground(background);
		}
		setContentView(root);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			if (builder.animResId != 0) {
				window.setWindowAnimations(builder.animResId);
			}
		}
		setCanceledOnTouchOutside(true);
	}

	public ViewDataBinding getBinding() {
		return binding;
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		if (window == null) {
			return;
		}
		// Width and height are parts of the screen; a height of 0 wraps the content.
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = builder.width > 0 ? (int) (dm.widthPixels * builder.width)
				: WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = builder.height > 0 ? (int) (dm.heightPixels * builder.height)
				: WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = builder.gravity;
		window.setAttributes(lp);
	}

	public static class Builder {

		private Context context;
		private int resId;
		private float width = 0.8f;
		private float height = 0;
		private int gravity = Gravity.CENTER;
		private int animResId = 0;
		private int shape = RECT;

		public Builder(Context context) {
			this.context = context;
		}

		/** The layout of the dialog; it is inflated through DataBindingUtil. */
		public Builder setResId(int resId) {
			this.resId = resId;
			return this;
		}

		/** Part of the screen width, e.g. 0.8f. */
		public Builder setWidth(float width) {
			this.width = width;
			return this;
		}

		/** Part of the screen height; 0 wraps the content. */
		public Builder setHeight(float height) {
			this.height = height;
			return this;
		}

		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/** Window animation style; 0 shows the dialog without one. */
		public Builder setAnimResId(int animResId) {
			this.animResId = animResId;
			return this;
		}

		/** RECT or CIRCLE. */
		public Builder setShape(int shape) {
			this.shape = shape;
			return this;
		}

		public CommonDialog build() {
			return new CommonDialog(this);
		}
	}
}
