package com.ixsatro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar with two thumbs (low and high) that choose a range of min..max, e.g. the part of a
 * video to keep. The thumbs stay at least setDuration apart. Each move of a thumb by the user is
 * reported through OnSeekBarChangeListener, and the release of a thumb through onActionUp.
 */
public class SeekBarPressure extends View {

	/** cursor_track_flag: the low thumb moved. */
	public static final int CLICK_ON_LOW = 1;

	/** cursor_track_flag: the high thumb moved. */
	public static final int CLICK_ON_HIGH = 2;

	private double mMin = 0;
	private double mMax = 100;
	private double mProgressLow = 0;
	private double mProgressHigh = 100;
	/** Smallest distance between the thumbs, in progress units. */
	private double mDuration = 0;
	private boolean mIsSlipping = true;

	private int mFlag = 0;
	private int mSlideStartProgress;

	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mThumbRadius;
	private final float mTrackHeight;

	private OnSeekBarChangeListener mBarChangeListener;

	public SeekBarPressure(Context context) {
		this(context, null);
	}

	public SeekBarPressure(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mThumbRadius = 10 * density;
		mTrackHeight = 4 * density;
		mTrackPaint.setColor(Color.LTGRAY);
		mTrackPaint.setStrokeWidth(mTrackHeight);
		mRangePaint.setColor(0xFFFF4081);
		mRangePaint.setStrokeWidth(mTrackHeight);
		mThumbPaint.setColor(Color.WHITE);
		mThumbPaint.setShadowLayer(2 * density, 0, 0, Color.GRAY);
	}

	public void setMin(double min) {
		mMin = min;
		mProgressLow = Math.max(mProgressLow, min);
		invalidate();
	}

	public void setMax(double max) {
		mMax = max;
		mProgressHigh = Math.min(mProgressHigh, max);
		invalidate();
	}

	public void setProgressLow(double progressLow) {
		mProgressLow = Math.max(mMin, Math.min(progressLow, mMax));
		invalidate();
	}

	public void setProgressHigh(double progressHigh) {
		mProgressHigh = Math.max(mMin, Math.min(progressHigh, mMax));
		invalidate();
	}

	/** Smallest range the thumbs may enclose. */
	public void setDuration(double duration) {
		mDuration = duration;
	}

	/** false locks both thumbs. */
	public void setIsSlipping(boolean isSlipping) {
		mIsSlipping = isSlipping;
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mBarChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mThumbRadius * 2 + getPaddingTop() + getPaddingBottom()) + 2;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	private float left() {
		return getPaddingLeft() + mThumbRadius;
	}

	private float right() {
		return getWidth() - getPaddingRight() - mThumbRadius;
	}

	private float toX(double progress) {
		double range = mMax - mMin;
		double part = range <= 0 ? 0 : (progress - mMin) / range;
		return (float) (left() + part * (right() - left()));
	}

	private double toProgress(float x) {
		float width = right() - left();
		double part = width <= 0 ? 0 : (x - left()) / width;
		part = Math.max(0, Math.min(1, part));
		return mMin + part * (mMax - mMin);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float lowX = toX(mProgressLow);
		float highX = toX(mProgressHigh);
		canvas.drawLine(left(), cy, right(), cy, mTrackPaint);
		canvas.drawLine(lowX, cy, highX, cy, mRangePaint);
		canvas.drawCircle(lowX, cy, mThumbRadius, mThumbPaint);
		canvas.drawCircle(highX, cy, mThumbRadius, mThumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsSlipping || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float lowDist = Math.abs(x - toX(mProgressLow));
			float highDist = Math.abs(x - toX(mProgressHigh));
			if (Math.min(lowDist, highDist) > mThumbRadius * 2) {
				mFlag = 0;
				return false;
			}
			// The nearer thumb is taken; when they overlap, the one that can still move.
			if (lowDist < highDist || (lowDist == highDist && x < toX(mProgressLow))) {
				mFlag = CLICK_ON_LOW;
				mSlideStartProgress = (int) mProgressLow;
			} else {
				mFlag = CLICK_ON_HIGH;
				mSlideStartProgress = (int) mProgressHigh;
			}
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mFlag == 0) {
				return false;
			}
			double progress = toProgress(x);
			if (mFlag == CLICK_ON_LOW) {
				mProgressLow = Math.max(mMin, Math.min(progress, mProgressHigh - mDuration));
			} else {
				mProgressHigh = Math.min(mMax, Math.max(progress, mProgressLow + mDuration));
			}
			invalidate();
			if (mBarChangeListener != null) {
				double range = mMax - mMin;
				mBarChangeListener.onProgressChanged(this, mProgressLow, mProgressHigh, mFlag,
						mSlideStartProgress,
						range <= 0 ? 0 : (mProgressLow - mMin) / range,
						range <= 0 ? 0 : (mProgressHigh - mMin) / range);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mFlag != 0 && mBarChangeListener != null) {
				mBarChangeListener.onActionUp();
			}
			mFlag = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnSeekBarChangeListener {
		/**
		 * low and high are the thumbs' progress; cursor_track_flag says which thumb moved
		 * (CLICK_ON_LOW, CLICK_ON_HIGH); slideStartProgress is that thumb's progress when the
		 * touch began; the percentages are the thumbs' parts of the range (0..1).
		 */
		void onProgressChanged(SeekBarPressure seekBar, double low, double high,
				int cursor_track_flag, int slideStartProgress, double percentageLow,
				double percentageHigh);

		void onActionUp();
	}
}
