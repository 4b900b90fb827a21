/*
 * PhotoView subclass that dims everything outside a centred square whose side is the view's
 * shorter dimension. onSizeChanged computes that square, and onDraw paints four translucent black
 * bands around it.
 */
package com.quadara.elnolin.android.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.quadara.elnolin.android.widget.photoview.PhotoView;

public class CropView extends PhotoView {

	private Paint mAreaPaint;
	private Paint mLinePaint;

	static final int NONE = 0;
	static final int DRAG = 1;

	static final float MAX_SCALE = 15f;

	private Rect mCenterRect = null;

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	private void init() {

		mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mAreaPaint.setColor(Color.BLACK);
		mAreaPaint.setStyle(Paint.Style.FILL);
		// Alpha 180 of 255 leaves the dimmed image partly visible.
		mAreaPaint.setAlpha(180);

		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(Color.WHITE);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(3);
		mLinePaint.setAlpha(180);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, a 1080x1920 view gives the square (0, 420, 1080, 1500).
		if (w < h) {
			mCenterRect = new Rect(0, (h - w) / 2, w, (h + w) / 2);
		} else {
			mCenterRect = new Rect((w - h) / 2, 0, (w + h) / 2, h);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints the bands above, below, left and right of the square; the side bands cover only
		// the square's height so they don't overlap the top and bottom bands.
		canvas.drawRect(0, 0, getWidth(), mCenterRect.top, mAreaPaint);
		canvas.drawRect(0, mCenterRect.bottom + 1, getWidth(), getHeight(),
				mAreaPaint);
		canvas.drawRect(0, mCenterRect.top, mCenterRect.left - 1,
				mCenterRect.bottom + 1, mAreaPaint);
		canvas.drawRect(mCenterRect.right + 1, mCenterRect.top, getWidth(),
				mCenterRect.bottom + 1, mAreaPaint);
	}

	private void setUp() {

	}
}
