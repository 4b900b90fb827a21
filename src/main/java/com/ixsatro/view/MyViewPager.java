package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setScrollble(false)), e.g. while a live-room
 * panel takes the touches. Pages can still be changed in code with setCurrentItem.
 */
public class MyViewPager extends ViewPager {

	private boolean scrollble = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isScrollble() {
		return scrollble;
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollble) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollble) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
