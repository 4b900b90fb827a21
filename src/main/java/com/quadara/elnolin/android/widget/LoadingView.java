/*
 * Draws a 270-degree arc with round caps in the primary colour, inside the largest square that
 * fits centred within the padding, and rotates it by redrawing at a new start angle on each
 * animation frame. The animator is the only link between load, unload and onDraw: load builds one
 * only when none is running, unload cancels and drops it, and onDraw reads the angle the last
 * frame left behind.
 */
package com.quadara.elnolin.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;

/**
 * Spinning arc shown while a screen loads. load() starts the spin and unload() stops it; the
 * animation also stops when the view leaves the window.
 */
public class LoadingView extends View {

    /**
     * Milliseconds for one 0 to 360 degree pass; with the linear interpolator the arc turns at a
     * constant 360 degrees per second.
     */
    private static final long TURN_DURATION = 1000L;
    /**
     * Three quarters of a circle, leaving a 90 degree gap that makes the rotation visible.
     */
    private static final float ARC_SWEEP = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private ValueAnimator mAnimator;
    private float mStartAngle;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 3dp turned into pixels for the display's density, e.g. 9 px at density 3.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.primary));
    }

    /**
     * Starts one turn per second. Calling it again while spinning changes nothing.
     */
    public void load() {
        // A cancelled or finished animator is not running, so a new one replaces it here.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(TURN_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the new start angle and asks for a redraw; onDraw turns the
                // stored angle into the arc.
                mStartAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void unload() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Dropping the reference lets the next load build a fresh animator rather than
            // restarting this one.
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the view leaves the window, so the repeating animator does not keep
        // invalidating a detached view.
        unload();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so the bounds are inset by half its width to
        // keep the whole stroke inside the square; e.g. 100x60 with no padding and a 9 px stroke
        // gives size 60, left 20, top 0 and bounds 24.5, 4.5, 75.5, 55.5.
        float half = mPaint.getStrokeWidth() / 2;
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mBounds.set(left + half, top + half, left + size - half, top + size - half);
        // useCenter false draws only the curved stroke, with no lines to the centre.
        canvas.drawArc(mBounds, mStartAngle, ARC_SWEEP, false, mPaint);
    }
}
