/*
 * Holds the limits and the selected range as floats, maps values to x positions on a track inset
 * by one thumb radius at each side, and draws a grey track, a primary-coloured segment between the
 * thumbs and two white circles with primary outlines. A touch down picks one thumb and moves it
 * there, each move drags that thumb, and up or cancel lets it go. Every move clamps the value to
 * the limits and to the other thumb, then redraws and calls the listener. setRules and setValue
 * change the same fields but never call the listener.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;

/**
 * Horizontal bar with two thumbs that select a range between the limits set by setRules. Values
 * are floats and change continuously while a thumb is dragged; the listener hears every change.
 * The thumbs cannot cross: the left one stays at or below the right one.
 */
public class RangeSeekBar extends View {

    /**
     * Until setRules or setValue change them, the limits are 0 to 100 and the range covers all of
     * it.
     */
    private float mMinLimit = 0;
    private float mMaxLimit = 100;
    private float mCurrentMin = 0;
    private float mCurrentMax = 100;

    /**
     * Pixel sizes from init: the thumb radius also sets the track inset and the measured height.
     */
    private float mThumbRadius;
    private float mLineWidth;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final int THUMB_NONE = 0;
    private static final int THUMB_LEFT = 1;
    private static final int THUMB_RIGHT = 2;
    /**
     * The thumb the current gesture drags; THUMB_NONE between gestures.
     */
    private int mPressedThumb = THUMB_NONE;

    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context) {
        super(context);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mThumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        int primary = ContextCompat.getColor(getContext(), R.color.primary);
        mLinePaint.setColor(0xFFD7D7D7);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mRangePaint.setColor(primary);
        mRangePaint.setStrokeWidth(mLineWidth);
        mRangePaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbStrokePaint.setColor(primary);
        mThumbStrokePaint.setStyle(Paint.Style.STROKE);
        // The outline is half the line width, which the circle radius in onDraw allows for.
        mThumbStrokePaint.setStrokeWidth(mLineWidth / 2);
    }

    /**
     * Sets the limits of the bar. The current range is clamped into them; with min above max the
     * two are swapped.
     */
    public void setRules(int min, int max) {
        // Ordering the limits keeps clamp correct; e.g. setRules(50, 10) gives limits 10 to 50.
        mMinLimit = Math.min(min, max);
        mMaxLimit = Math.max(min, max);
        // Clamping each end on its own keeps min at or below max because clamp never reverses
        // order; a range of 0 to 100 under limits 10 to 50 becomes 10 to 50.
        mCurrentMin = clamp(mCurrentMin);
        mCurrentMax = clamp(mCurrentMax);
        invalidate();
    }

    /**
     * Places both thumbs, each clamped to the limits. A min above the max is lowered to the max.
     */
    public void setValue(int min, int max) {
        // The max is clamped first so the min can be capped by it: with limits 0 to 100,
        // setValue(80, 30) gives 30 to 30.
        mCurrentMax = clamp(max);
        mCurrentMin = Math.min(clamp(min), mCurrentMax);
        invalidate();
    }

    /**
     * Returns {min, max} of the selected range.
     */
    public float[] getCurrentRange() {
        // A new array each call, so writing into it does not move the thumbs.
        return new float[]{mCurrentMin, mCurrentMax};
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    private float clamp(float value) {
        // Relies on mMinLimit being at or below mMaxLimit, which setRules ensures.
        return Math.max(mMinLimit, Math.min(mMaxLimit, value));
    }

    private float lineLeft() {
        // The track starts a thumb radius inside the padding, so a thumb at either limit is drawn
        // whole.
        return getPaddingLeft() + mThumbRadius;
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float valueToX(float value) {
        float span = mMaxLimit - mMinLimit;
        // Equal limits put every value at the left end instead of dividing by zero; with limits 0
        // to 100 and a track from 36 to 336, the value 25 maps to 36 + 0.25 * 300 = 111.
        float ratio = span <= 0 ? 0 : (value - mMinLimit) / span;
        return lineLeft() + ratio * (lineRight() - lineLeft());
    }

    private float xToValue(float x) {
        float width = lineRight() - lineLeft();
        // Inverse of valueToX: x = 111 on that track gives ratio 0.25 and value 25; touches past
        // either end are clamped, and before layout, when the width is not positive, the result is
        // the min limit.
        float ratio = width <= 0 ? 0 : (x - lineLeft()) / width;
        return clamp(mMinLimit + ratio * (mMaxLimit - mMinLimit));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height wants the thumb diameter plus the line width plus vertical padding; the width
        // takes what the parent allows.
        int desired = (int) (mThumbRadius * 2 + mLineWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(mCurrentMin);
        float maxX = valueToX(mCurrentMax);
        canvas.drawLine(lineLeft(), cy, lineRight(), cy, mLinePaint);
        canvas.drawLine(minX, cy, maxX, cy, mRangePaint);
        // With outline width w, the outline centred on r = R - w reaches R - w/2, so it stays
        // within the thumb radius R.
        float r = mThumbRadius - mThumbStrokePaint.getStrokeWidth();
        canvas.drawCircle(minX, cy, r, mThumbPaint);
        canvas.drawCircle(minX, cy, r, mThumbStrokePaint);
        canvas.drawCircle(maxX, cy, r, mThumbPaint);
        canvas.drawCircle(maxX, cy, r, mThumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture to other views.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit on the same spot, a touch to the right
                // takes the right thumb so the range can open again.
                float minX = valueToX(mCurrentMin);
                float maxX = valueToX(mCurrentMax);
                float dMin = Math.abs(x - minX);
                float dMax = Math.abs(x - maxX);
                // Both thumbs at x = 100: a touch at 90 is equally far from both and left of them,
                // so the left thumb is taken; a touch at 110 takes the right.
                if (dMin < dMax || (dMin == dMax && x < minX)) {
                    mPressedThumb = THUMB_LEFT;
                } else {
                    mPressedThumb = THUMB_RIGHT;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                // The thumb jumps to the touch point on down, and the listener already hears it.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves from a gesture that never picked a thumb are ignored.
                if (mPressedThumb != THUMB_NONE) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both only release the thumb; the values stay and the listener is
                // not called.
                mPressedThumb = THUMB_NONE;
                setPressed(false);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (mPressedThumb == THUMB_LEFT) {
            // The left thumb stops at the right one's value and the right one at the left one's;
            // dragging the left thumb of a 20 to 60 range to 75 gives 60 to 60.
            mCurrentMin = Math.min(value, mCurrentMax);
        } else if (mPressedThumb == THUMB_RIGHT) {
            mCurrentMax = Math.max(value, mCurrentMin);
        }
        invalidate();
        if (mListener != null) {
            // Called on every move, even when clamping left the values unchanged.
            mListener.onRangeChanged(this, mCurrentMin, mCurrentMax);
        }
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar rangeSeekBar, float min, float max);
    }
}
