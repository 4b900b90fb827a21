package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Progress ring. The progress is an angle in degrees, 0 to 360, drawn clockwise from the top as a
 * bar over a light rim, with a thin contour line on both edges of the rim.
 */
public class CircleProgress extends View {

    private static final int MAX_DEGREES = 360;

    private int mProgress = 0;

    private int mBarColor = 0xFFF54272;
    private int mRimColor = 0x33000000;
    private int mContourColor = 0x55000000;

    private float mBarWidth;
    private float mContourWidth;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mContourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mCircleBounds = new RectF();

    public CircleProgress(Context context) {
        super(context);
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mContourWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.BUTT);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mContourPaint.setStyle(Paint.Style.STROKE);
        applyPaints();
    }

    private void applyPaints() {
        mBarPaint.setColor(mBarColor);
        mBarPaint.setStrokeWidth(mBarWidth);
        mRimPaint.setColor(mRimColor);
        mRimPaint.setStrokeWidth(mBarWidth);
        mContourPaint.setColor(mContourColor);
        mContourPaint.setStrokeWidth(mContourWidth);
    }

    /**
     * Sets the angle of the bar. Values outside 0..360 are clamped, so 400 draws a full ring.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX_DEGREES, progress));
        postInvalidate();
    }

    /**
     * Moves the bar on by one degree; after a full ring it starts again at 0.
     */
    public void incrementProgress() {
        mProgress++;
        if (mProgress > MAX_DEGREES) {
            mProgress = 0;
        }
        postInvalidate();
    }

    public void setBarColor(int color) {
        mBarColor = color;
        applyPaints();
        invalidate();
    }

    public void setContourColor(int color) {
        mContourColor = color;
        applyPaints();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring is the largest centred circle inside the padding, inset by half the bar width
        // so the stroke stays inside the view.
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        float inset = mBarWidth / 2 + mContourWidth;
        mCircleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCircleBounds.width() <= 0) {
            return;
        }
        float cx = mCircleBounds.centerX();
        float cy = mCircleBounds.centerY();
        float radius = mCircleBounds.width() / 2;
        canvas.drawCircle(cx, cy, radius, mRimPaint);
        canvas.drawCircle(cx, cy, radius + mBarWidth / 2, mContourPaint);
        canvas.drawCircle(cx, cy, radius - mBarWidth / 2, mContourPaint);
        // -90 degrees is the top of the circle.
        canvas.drawArc(mCircleBounds, -90, mProgress, false, mBarPaint);
    }
}
