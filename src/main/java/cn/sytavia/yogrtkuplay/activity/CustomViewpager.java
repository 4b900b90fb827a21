/*
 * A vertical ViewPager whose swiping can be switched off: while disabled it neither intercepts nor
 * handles touches, so they pass on to its children or its parent.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CustomViewpager extends VerticalViewPager {

    /**
     * Starts true, so the pager scrolls like its base class until `onScrollEnabled(false)` is
     * called.
     */
    private boolean isEnabled = true;

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onScrollEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the `&&` short-circuits to false without calling super, so no drag ever
        // begins.
        return isEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled && super.onTouchEvent(ev);
    }
}
