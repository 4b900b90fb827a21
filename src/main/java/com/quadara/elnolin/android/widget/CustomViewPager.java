/*
 * A ViewPager whose touch interception never lets an exception escape: any Throwable from the
 * superclass is printed and the event is reported as not intercepted.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager{

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomViewPager(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    try {
	        return super.onInterceptTouchEvent(ev);
	    } catch (Throwable ex) {
	        ex.printStackTrace();
	    }
	    // Reached only after a caught Throwable, leaving the event to the child views.
	    return false;
	}  

}
