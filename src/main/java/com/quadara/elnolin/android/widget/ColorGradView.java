/*
 * Shows a wide multicolour gradient that drifts slowly back and forth by itself. init places one
 * ImageView, several screens wide, in a horizontal layout, and update fills it with a
 * right-to-left gradient and starts a Scroller; computeScroll applies each Scroller step, and
 * onScrollChanged reverses direction near either end. Touch input is ignored, so only this
 * animation moves the view.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ColorGradView extends HorizontalScrollView {

	private Scroller mScroller;

	private int mScreenWidth = 0;

	private int mDrawableWidth = 0;

	/**
	 * Each pass lasts 60 seconds.
	 */
	private final int SCROLL_DURATION = 60000;
	
	private int mScrollLength;
	
	private int toRightLength;

	private int mGradDegree;

	
	private int[] mColors = new int[] { 
			Color.rgb(255, 0, 119), 
			Color.rgb(255, 0, 255), 
			Color.rgb(119, 0, 255), 
			Color.rgb(0, 119, 255), 
			Color.rgb(0, 148, 181)
			};

	public ColorGradView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ColorGradView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorGradView(Context context) {
		super(context);
		init();
	}
	private ImageView imageView;
	private void init() {
		mScroller = new Scroller(getContext());
		this.mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		this.mGradDegree = 5;
		this.setHorizontalScrollBarEnabled(false);
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		imageView = new ImageView(getContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(mColors.length * mScreenWidth * mGradDegree, LayoutParams.MATCH_PARENT));
		linearLayout.addView(imageView);
		this.addView(linearLayout);
		update();
	}
	
	/**
	 * The width is colors times screen width times degree; for example, 5 colors, a 1080 px screen
	 * and degree 5 give 27000 px, a scroll range of 25920 and a turn point of 24840. Each change
	 * of colors or degree restarts the forward pass from 0.
	 */
	private void update() {
		GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mColors);
		if (imageView != null) {
			mDrawableWidth = mColors.length * mScreenWidth * mGradDegree;
			mScrollLength = mDrawableWidth - mScreenWidth;
			toRightLength = mScrollLength - mScreenWidth;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDrawableWidth, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setImageDrawable(mDrawable);
		}
		toRight = true;
		mScroller.startScroll(0, 0, mScrollLength, 0, SCROLL_DURATION);
	}
	
	public void setGradDegree(int degree) {
		mGradDegree = degree;
		update();
	}
	
	public void setColors(int[] colors) {
		mColors = colors;
		update();
	}

	public void smoothScrollToSlow(int fx, int fy, int duration) {
		int dx = fx - getScrollX();
		int dy = fy - getScrollY();

		smoothScrollBySlow(dx, dy, duration);
	}

	/**
	 * Starts from the Scroller's final position rather than the current scroll, so a call made
	 * during a running animation chains onto its end point.
	 */
	public void smoothScrollBySlow(int dx, int dy, int duration) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx,
				dy, duration);
	}

	@Override
	public void computeScroll() {
		// While the Scroller is still running, the view moves to its current offset and asks for
		// another frame so that the next step follows.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
	
	boolean toRight = true;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Turns back once it is within one screen of the right end and forward again once it is
		// within one screen of the left, so in the example above it swings between about 1080 and
		// 24840.
		if (l > toRightLength && toRight) {
			toRight = false;
			mScroller.startScroll(l, 0, -l, 0, SCROLL_DURATION);
		} else if (l < mScreenWidth && !toRight) {
			toRight = true;
			mScroller.startScroll(l, 0, mScrollLength - l, 0, SCROLL_DURATION);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

}
