/*
 * Drives an AppBarLayout inside a CoordinatorLayout. On first layout it scrolls the bar up by
 * normalHeight, which is the parent height minus a header height, an explicit height, or the
 * parent width. When a touch ends or a nested scroll stops, checkOffset either animates the bar
 * back to that resting offset or flings it fully up. The animation runs on a main-looper Handler
 * and moves one step per posted Runnable, and ACTION_DOWN clears every pending step. Nested flings
 * are swallowed. The views are cached from the latest callbacks so that later scroll calls can
 * reach them.
 */
package com.quadara.elnolin.android.behave;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppbarBehave extends AppBarLayout.Behavior {
    /**
     * Cached from onLayoutChild and onNestedPreScroll for checkOffset and the animation Runnable;
     * target stays null until a nested pre-scroll passes a real one.
     */
    private AppBarLayout child;
    private CoordinatorLayout parent;
    private View target;

    private int maxHeight;
    private int normalHeight;
    /**
     * Makes the initial collapse happen once, so later layouts keep whatever offset the user has
     * reached.
     */
    private boolean first = false;
    private Handler mHandler = new Handler();

    /**
     * -1 means unset, in which case the header view's height is used.
     */
    private int setHeight = -1;


    public AppbarBehave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean setTopAndBottomOffset(int offset) {
        return super.setTopAndBottomOffset(offset);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {

        this.child = child;
        this.target = target;
        this.parent = coordinatorLayout;
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);


    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        boolean result = super.onLayoutChild(parent, child, layoutDirection);
        this.child = child;
        this.parent = parent;
        //初始化Layout的时候 先缩进去一部分
        if (!first) {
            maxHeight = parent.getHeight();

            //找到head的View 按它的高度计算缩进去的距离
            View head = child.findViewById(getHeadLayout());
            // With no header found, a parent 1000 px tall and 600 px wide gives normalHeight 400.
            if (setHeight != -1) {
                normalHeight = maxHeight - setHeight;

            } else {
                if (head != null) {

                    // The header's layout height must be a fixed pixel size here, because
                    // MATCH_PARENT and WRAP_CONTENT are negative constants.
                    normalHeight = maxHeight - head.getLayoutParams().height;


                } else {
                    //在这里也可以修改想要页面缩进去的高度
                    normalHeight = maxHeight - parent.getWidth();
                }
            }

            // dy is normalHeight plus the current offset, so from offset 0 with normalHeight 400
            // the bar scrolls up 400 and ends at offset -400.
            onNestedPreScroll(parent, this.child, target, 0, normalHeight + getTopAndBottomOffset(), new int[2]);
            first = true;

        }
        return result;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        checkOffset();
    }

    public int getHeadLayout() {
        return 0;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Returning true without calling super reports the fling as consumed, so snapping comes
        // only from checkOffset.
        return true;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {

        // Both release and cancel snap the bar, so an interrupted gesture does not leave it
        // between positions.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            checkOffset();
        }
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            checkOffset();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Removes every queued Runnable on this Handler, which stops a running changeOffset
            // animation as soon as the finger touches down.
            mHandler.removeCallbacksAndMessages(null);
        }

        return super.onTouchEvent(parent, child, ev);
    }

    /**
     * normalHeight is computed only on first layout, so this must be called before then to take
     * effect.
     */
    public void setNormalHeight(int height) {
        this.setHeight = height;
    }


    private void checkOffset() {
        // With normalHeight 400 and maxHeight 1000, offsets above -400 animate back to -400, and
        // offsets below -400 + (-600)/2 = -700 fling up with velocity 1. Offsets from -700 to -400
        // are left alone.
        if (getTopAndBottomOffset() > -normalHeight) {
            changeOffset(-normalHeight);
        } else if (getTopAndBottomOffset() < -normalHeight + (normalHeight - maxHeight)/2) {
            super.onNestedFling(parent, child, target, 0, 1, true);
        }
    }

    public void changeOffset(int offset) {
        final int start = getTopAndBottomOffset();
        final int after = offset;
        // One tenth of the distance, using integer division, or the whole distance when that
        // rounds to zero. For example, going from 0 to -600 gives steps of -60.
        final int step = (after - start) / 10 != 0 ? (after - start) / 10 : after - start;
        // up means the target offset is lower, that is, the bar moves upward.
        final boolean up = after < start;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                int result = getTopAndBottomOffset() + step;

                if (up) {
                    // If the next step would pass the target, the bar scrolls by exactly the
                    // remainder and the Runnable stops without reposting. For example, going from
                    // 0 to -600 in steps of -60, the run at -600 computes -660 and scrolls by 0.
                    if (result < after) {


                        onNestedPreScroll(parent, child, target, 0, getTopAndBottomOffset() - after, new int[2]);


                        return;
                    }
                } else {
                    if (result > after) {


                        onNestedPreScroll(parent, child, target, 0, getTopAndBottomOffset() - after, new int[2]);

                        return;
                    }
                }

                // A positive scroll dy lowers the offset, so the step is negated; the Runnable
                // then re-queues itself, giving one step per pass of the looper.
                onNestedPreScroll(parent, child, target, 0, -step, new int[2]);
                mHandler.post(this);
            }
        };
        mHandler.post(runnable);
    }

}
