package com.ixsatro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to the largest circle centred in the view (user heads).
 * Whatever sets the picture (setImageBitmap, setImageResource, image loaders) is shown round.
 * With setHaveBorder(true) a ring of setBorderWidth px in setBorderColor is drawn on the edge.
 */
public class CircleImageView extends ImageView {

	private final Path mClipPath = new Path();

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean mHaveBorder = false;

	private int mBorderWidth = 2;

	private int mBorderColor = Color.WHITE;

	private float mCenterX, mCenterY, mRadius;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A head fills its circle.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mClipPath.reset();
		int contentWidth = w - getPaddingLeft() - getPaddingRight();
		int contentHeight = h - getPaddingTop() - getPaddingBottom();
		mRadius = Math.min(contentWidth, contentHeight) / 2f;
		mCenterX = getPaddingLeft() + contentWidth / 2f;
		mCenterY = getPaddingTop() + contentHeight / 2f;
		mClipPath.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CW);
	}

	public void setHaveBorder(boolean haveBorder) {
		mHaveBorder = haveBorder;
		invalidate();
	}

	/** Width of the ring, px. */
	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderColor = borderColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mClipPath.isEmpty()) {
			super.onDraw(canvas);
			return;
		}
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (mHaveBorder && mBorderWidth > 0) {
			// The ring lies inside the circle, so the clip does not cut it.
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			mBorderPaint.setColor(mBorderColor);
			canvas.drawCircle(mCenterX, mCenterY, mRadius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
