package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;

/**
 * Cut bar laid over the strip of video thumbnails. Two handles select the part of the video that
 * is kept, at least the minimum span apart; outside them the strip is dimmed and between them a
 * frame is drawn. A thin marker between the handles shows the playback position
 * (setSelectedPaddingSeekValue) and can be dragged too.
 * <p>
 * Geometry: the bar is getFullHeight() high, the thumbnail strip (getThumbHeight()) in its middle
 * with getLinePadding() above and below for the frame lines; the handles are getHalfImageWidth()
 * * 2 wide and centred on the selected values, so at the ends they stick out half a handle past
 * the strip.
 * <p>
 * While a handle is dragged the listener hears the left value (onRangeSeekBarValuesChanged with
 * one value) so the video can show that frame, and both values as well when notifyWhileDragging
 * is on; on release it hears onRangeSeekBarLeftUp / RightUp / Up (for the marker) and both values.
 */
public class VideoSeekBar<T extends Number> extends AppCompatImageView {

    private static final int THUMB_NONE = 0;
    private static final int THUMB_LEFT = 1;
    private static final int THUMB_RIGHT = 2;
    private static final int THUMB_PADDING = 3;

    private T mAbsoluteMin;
    private T mAbsoluteMax;
    private double mAbsoluteMinValue = 0;
    private double mAbsoluteMaxValue = 1;
    private double mMinSpan = 0;

    private double mNormalizedLeft = 0d;
    private double mNormalizedRight = 1d;
    private double mNormalizedPadding = 0d;

    private int mPressedThumb = THUMB_NONE;
    private boolean mNotifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> mListener;

    private final int mThumbHeight;
    private final int mLinePadding;
    private final int mHalfImageWidth;
    private final float mMarkerWidth;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public VideoSeekBar(Context context) {
        this(context, null);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbHeight = dp(56);
        mLinePadding = dp(4);
        mHalfImageWidth = dp(8);
        mMarkerWidth = dp(2);
        int primary = ContextCompat.getColor(context, R.color.primary);
        mFramePaint.setColor(primary);
        mFramePaint.setStyle(Paint.Style.FILL);
        mHandlePaint.setColor(primary);
        mHandlePaint.setStyle(Paint.Style.FILL);
        mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        mMarkerPaint.setColor(Color.WHITE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Sets the value range and the smallest span the handles may select, e.g. (0, 15000, 3000)
     * for a 15 s video cut to at least 3 s. The handles go to both ends.
     */
    public void setRangeValues(T min, T max, T minSpan) {
        mAbsoluteMin = min;
        mAbsoluteMax = max;
        mAbsoluteMinValue = min.doubleValue();
        mAbsoluteMaxValue = max.doubleValue();
        mMinSpan = minSpan.doubleValue();
        mNormalizedLeft = 0d;
        mNormalizedRight = 1d;
        mNormalizedPadding = 0d;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean flag) {
        mNotifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    public T getSelectedLeftValue() {
        return normalizedToValue(mNormalizedLeft);
    }

    public T getSelectedRightValue() {
        return normalizedToValue(mNormalizedRight);
    }

    /**
     * Places the left handle, no closer than the minimum span to the right one.
     */
    public void setSelectedLeftValue(T value) {
        double span = spanNormalized();
        mNormalizedLeft = Math.max(0d, Math.min(valueToNormalized(value), mNormalizedRight - span));
        mNormalizedPadding = Math.max(mNormalizedPadding, mNormalizedLeft);
        invalidate();
    }

    /**
     * Places the right handle, no closer than the minimum span to the left one.
     */
    public void setSelectedRightValue(T value) {
        double span = spanNormalized();
        mNormalizedRight = Math.min(1d, Math.max(valueToNormalized(value), mNormalizedLeft + span));
        mNormalizedPadding = Math.min(mNormalizedPadding, mNormalizedRight);
        invalidate();
    }

    /**
     * Moves the playback marker, kept between the handles. notify also reports the position as a
     * released marker would. The marker is left alone while the user drags it.
     */
    public void setSelectedPaddingSeekValue(T value, boolean notify) {
        if (mPressedThumb == THUMB_PADDING) {
            return;
        }
        mNormalizedPadding = Math.max(mNormalizedLeft, Math.min(mNormalizedRight, valueToNormalized(value)));
        postInvalidate();
        if (notify && mListener != null) {
            mListener.onRangeSeekBarUp(normalizedToValue(mNormalizedPadding));
        }
    }

    public int getFullHeight() {
        return mThumbHeight + mLinePadding * 2;
    }

    public int getThumbHeight() {
        return mThumbHeight;
    }

    public int getHalfImageWidth() {
        return mHalfImageWidth;
    }

    public int getLinePadding() {
        return mLinePadding;
    }

    private double spanNormalized() {
        double range = mAbsoluteMaxValue - mAbsoluteMinValue;
        return range <= 0 ? 0d : Math.min(1d, mMinSpan / range);
    }

    private double valueToNormalized(T value) {
        double range = mAbsoluteMaxValue - mAbsoluteMinValue;
        if (value == null || range <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (value.doubleValue() - mAbsoluteMinValue) / range));
    }

    /**
     * Turns a 0..1 position back into the type of the range values (Integer ranges give rounded
     * Integers).
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double v = mAbsoluteMinValue + normalized * (mAbsoluteMaxValue - mAbsoluteMinValue);
        Number sample = mAbsoluteMin != null ? mAbsoluteMin : mAbsoluteMax;
        if (sample instanceof Long) {
            return (T) Long.valueOf(Math.round(v));
        } else if (sample instanceof Double) {
            return (T) Double.valueOf(v);
        } else if (sample instanceof Float) {
            return (T) Float.valueOf((float) v);
        } else if (sample instanceof Short) {
            return (T) Short.valueOf((short) Math.round(v));
        } else if (sample instanceof Byte) {
            return (T) Byte.valueOf((byte) Math.round(v));
        }
        return (T) Integer.valueOf((int) Math.round(v));
    }

    private float normalizedToScreen(double normalized) {
        float start = getPaddingLeft() + mHalfImageWidth;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mHalfImageWidth;
        return (float) (start + normalized * width);
    }

    private double screenToNormalized(float x) {
        float start = getPaddingLeft() + mHalfImageWidth;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mHalfImageWidth;
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - start) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getFullHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stripLeft = normalizedToScreen(0d);
        float stripRight = normalizedToScreen(1d);
        float top = mLinePadding;
        float bottom = top + mThumbHeight;
        float left = normalizedToScreen(mNormalizedLeft);
        float right = normalizedToScreen(mNormalizedRight);

        // Dimmed parts of the strip that will be cut away.
        canvas.drawRect(stripLeft, top, left, bottom, mShadePaint);
        canvas.drawRect(right, top, stripRight, bottom, mShadePaint);

        // Frame lines above and below the kept part.
        canvas.drawRect(left, 0, right, mLinePadding, mFramePaint);
        canvas.drawRect(left, bottom, right, bottom + mLinePadding, mFramePaint);

        // Playback marker.
        float marker = normalizedToScreen(mNormalizedPadding);
        canvas.drawRect(marker - mMarkerWidth / 2, top, marker + mMarkerWidth / 2, bottom, mMarkerPaint);

        // Handles over the full height, centred on the selected values.
        float radius = mHalfImageWidth / 2f;
        mRect.set(left - mHalfImageWidth, 0, left + mHalfImageWidth, getFullHeight());
        canvas.drawRoundRect(mRect, radius, radius, mHandlePaint);
        mRect.set(right - mHalfImageWidth, 0, right + mHalfImageWidth, getFullHeight());
        canvas.drawRoundRect(mRect, radius, radius, mHandlePaint);
        // A white grip line in each handle.
        canvas.drawRect(left - mMarkerWidth / 2, top + mThumbHeight / 3f, left + mMarkerWidth / 2,
                bottom - mThumbHeight / 3f, mMarkerPaint);
        canvas.drawRect(right - mMarkerWidth / 2, top + mThumbHeight / 3f, right + mMarkerWidth / 2,
                bottom - mThumbHeight / 3f, mMarkerPaint);
    }

    private int evalPressedThumb(float x) {
        float left = normalizedToScreen(mNormalizedLeft);
        float right = normalizedToScreen(mNormalizedRight);
        // Each handle answers within its own width plus half again.
        float touchSlop = mHalfImageWidth * 1.5f;
        boolean onLeft = Math.abs(x - left) <= touchSlop;
        boolean onRight = Math.abs(x - right) <= touchSlop;
        if (onLeft && onRight) {
            // Where they meet, the handle nearer the touch wins.
            return Math.abs(x - left) <= Math.abs(x - right) ? THUMB_LEFT : THUMB_RIGHT;
        } else if (onLeft) {
            return THUMB_LEFT;
        } else if (onRight) {
            return THUMB_RIGHT;
        } else if (x > left && x < right) {
            return THUMB_PADDING;
        }
        return THUMB_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAbsoluteMin == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = evalPressedThumb(x);
                if (mPressedThumb == THUMB_NONE) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouchEvent(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != THUMB_NONE) {
                    trackTouchEvent(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPressedThumb != THUMB_NONE) {
                    trackTouchEvent(x);
                    int released = mPressedThumb;
                    mPressedThumb = THUMB_NONE;
                    setPressed(false);
                    invalidate();
                    if (mListener != null) {
                        if (released == THUMB_LEFT) {
                            mListener.onRangeSeekBarLeftUp(getSelectedLeftValue());
                        } else if (released == THUMB_RIGHT) {
                            mListener.onRangeSeekBarRightUp(getSelectedRightValue());
                        } else {
                            mListener.onRangeSeekBarUp(normalizedToValue(mNormalizedPadding));
                        }
                        mListener.onRangeSeekBarValuesChanged(this, getSelectedLeftValue(),
                                getSelectedRightValue(), true);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedThumb = THUMB_NONE;
                setPressed(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTouchEvent(float x) {
        double normalized = screenToNormalized(x);
        double span = spanNormalized();
        if (mPressedThumb == THUMB_LEFT) {
            mNormalizedLeft = Math.max(0d, Math.min(normalized, mNormalizedRight - span));
            mNormalizedPadding = Math.max(mNormalizedPadding, mNormalizedLeft);
        } else if (mPressedThumb == THUMB_RIGHT) {
            mNormalizedRight = Math.min(1d, Math.max(normalized, mNormalizedLeft + span));
            mNormalizedPadding = Math.min(mNormalizedPadding, mNormalizedRight);
        } else if (mPressedThumb == THUMB_PADDING) {
            mNormalizedPadding = Math.max(mNormalizedLeft, Math.min(mNormalizedRight, normalized));
        }
        invalidate();
        if (mListener != null && mPressedThumb == THUMB_LEFT) {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedLeftValue());
        }
        if (mListener != null && mNotifyWhileDragging && mPressedThumb != THUMB_PADDING) {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedLeftValue(), getSelectedRightValue(), false);
        }
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(VideoSeekBar<?> bar, T minValue);

        void onRangeSeekBarValuesChanged(VideoSeekBar<?> bar, T minValue, T maxValue, boolean notify);

        void onRangeSeekBarUp(T value);

        void onRangeSeekBarLeftUp(T value);

        void onRangeSeekBarRightUp(T value);
    }
}
