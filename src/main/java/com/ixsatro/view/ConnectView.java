/*
 * Two-panel vertical container that stacks a top panel above a content panel sized to the screen
 * height minus the status bar and a title height. When the content is scrolled to its top, a swipe
 * scrolls the whole layout by up to the top panel's height: swiping up hides the top panel and
 * swiping down brings it back. On release the layout snaps to whichever end is nearer.
 * dispatchTouchEvent records the finger offset, onInterceptTouchEvent uses it to take over the
 * gesture past a threshold, and onTouchEvent moves the scroll while translationY mirrors the
 * scroll offset.
 */
package com.ixsatro.view;

import android.content.Context;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.UIUtils;

public class ConnectView extends FrameLayout {

    private String mTag = "ConnectView";
    /**
     * Containers inside the inflated layout; addChild puts one view in each.
     */
    private FrameLayout fl_top;
    private FrameLayout fl_content;
    /**
     * Height of the top panel, refreshed on every measure pass; the scroll range is 0 to this
     * value.
     */
    private int topHeight;
    private int downY;
    /**
     * Finger movement in pixels since downY; a negative value means the finger moved up.
     */
    private int deltaY;
    private int moveY;
    private boolean isdrag;
    /**
     * Mirrors the vertical scroll offset of view and is kept within 0..topHeight by onTouchEvent.
     */
    private int translationY;
    /**
     * View.inflate with a root returns that root, so this is the layout itself, and scrolling it
     * moves both panels.
     */
    private View view;
    private DisplayMetrics metrics;
    private int moveCount;
    private int height;
    private int bottomY;
    private boolean isInter;
    private int interNum;
    /**
     * Minimum finger travel in pixels before the gesture is intercepted.
     */
    private int limit = 20;
    private int clickY;

    public ConnectView(Context context) {
        super(context);
        init();
    }

    public ConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void addChild(View top, View content) {
        fl_top.addView(top);
        fl_content.addView(content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // With an unspecified height there is no target to stretch to, so the measurement from
        // super is kept.
        if (specModeHeight == MeasureSpec.UNSPECIFIED)
            return;

        if (getChildCount() > 0) {
            final View mainView = getChildAt(0);
            final int height = getMeasuredHeight();
            // Stretches a shorter first child to the full height with an EXACTLY spec, so it fills
            // the viewport.
            if (mainView.getMeasuredHeight() < height) {
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, ((LayoutParams)
                        mainView.getLayoutParams()).width);
                int lpHeight = height;
                int childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
                mainView.measure(childWidthSpec, childHeightSpec);
            }
        }
        topHeight = fl_top.getMeasuredHeight();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        final int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        // Children get an unbounded height so they can be taller than this layout and be scrolled
        // into view.
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec, lp.leftMargin
                + lp.rightMargin + widthUsed, lp.width);
        final int usedTotal = lp.topMargin + lp.bottomMargin;
        // With UNSPECIFIED, the margins act only as a size hint and the child still picks its own
        // height.
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(usedTotal, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthSpec, childHeightSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void init() {
        view = View.inflate(getContext(), R.layout.connect_view, this);

        fl_top = (FrameLayout) view.findViewById(R.id.fl_top);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            int statusBarHeight = getStatusBarHeight();
            int titleHeight = UIUtils.getDimens(R.dimen.dimen_40);
            metrics = SytaviaAPPManager.getInstance().getMetrics();
            // Sets the content panel to the screen height minus the status bar and the 40-dimen
            // title height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(metrics.widthPixels, (metrics.heightPixels - statusBarHeight - titleHeight));
            fl_content.setLayoutParams(layoutParams);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; if the resource is missing, 0 is
        // returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here: DOWN falls into the MOVE case, so deltaY starts at 0 for
                // each gesture.
                downY = (int) ev.getY();
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                deltaY = moveY - downY;
                break;
            case MotionEvent.ACTION_UP:
                isInter = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                LogUtils.e(mTag, deltaY + ":" + translationY);
                // When the content is at its top and the top panel is not fully hidden, an upward
                // swipe of at least limit pixels is taken over. For example, deltaY -25 returns
                // true and -15 returns false.
                if (deltaY <= 0 && !canChildScrollUp(fl_content, -1) && translationY < topHeight) {
                    //下一页
                    return Math.abs(deltaY) >= limit;
                }

                // A downward swipe is taken over the same way when the content is at its top.
                if (deltaY > 0 && !canChildScrollUp(fl_content, -1) && translationY >= 0) {
                    return Math.abs(deltaY) >= limit;
                }
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                moveY = (int) event.getY();
                // Once a move is handled, downY is reset to moveY, so deltaY becomes the step
                // since the previous event rather than since touch down.
                deltaY = moveY - downY;

                if (deltaY <= 0 && translationY <= topHeight && !canChildScrollUp(fl_content, -1)) {
                    //下一页

                    translationY += Math.abs(deltaY);
                    isdrag = true;
                    // Overshoot clamps both the scroll and translationY to topHeight.
                    if (translationY > topHeight) {
                        view.scrollTo(0, topHeight);
                        translationY = topHeight;
                    } else {
                        // Scrolls by the finger's upward step: deltaY -12 adds 12 to both the
                        // scroll and translationY.
                        view.scrollBy(0, -deltaY);
                    }
                    downY = moveY;
                    return true;
                }

                if (deltaY > 0 && !canChildScrollUp(fl_content, -1) && translationY >= 0) {
                    translationY -= Math.abs(deltaY);
                    isdrag = true;

                    // Example: with translationY at 10, a downward step of 25 gives -15, so the
                    // scroll and translationY are both set back to 0.
                    if (translationY < 0) {
                        view.scrollTo(0, 0);
                        translationY = 0;
                    } else {
                        view.scrollBy(0, -deltaY);
                    }
                    downY = moveY;
                    return true;
                }

                // Not a panel drag: the event goes on to super, and downY keeps following the
                // finger.
                isdrag = false;
                downY = moveY;
                break;

            case MotionEvent.ACTION_UP:

                if (isdrag) {

                    // Snaps to the nearer end. With topHeight 300, a value of 180 snaps to 300 and
                    // 100 snaps to 0; at exactly 150 neither branch runs and the position stays.
                    if (translationY > topHeight / 2) {
                        view.scrollTo(0, topHeight);
                        translationY = topHeight;
                    } else if (translationY < topHeight / 2) {
                        view.scrollTo(0, 0);
                        translationY = 0;
                    }
                    isdrag = false;
                    return true;
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Recursively checks whether a view or any of its descendants can still scroll in the given
     * direction; -1 asks whether it can scroll toward its top. Invisible views count as not
     * scrollable.
     */
    public boolean canChildScrollUp(View view, int direction) {
        if (view.getVisibility() == INVISIBLE) return false;

        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            // A list can scroll up if its first item is off-screen or sits partly above the top
            // padding; an empty list cannot.
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        }

        if (view instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (canChildScrollUp(v, direction)) return true;
            }
        }

        // The scrollY check also covers views whose scroll offset was set directly.
        return ViewCompat.canScrollVertically(view, direction) || view.getScrollY() > 0;
    }

}
