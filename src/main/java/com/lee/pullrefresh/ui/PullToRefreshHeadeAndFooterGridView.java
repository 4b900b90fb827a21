/*
 * Puts a grid that supports header and footer views inside the pull-to-refresh base, refreshing on
 * a pull-down when the grid is at its top. Pull-up is turned off. More items are loaded through a
 * footer inside the grid, which starts loading when scrolling goes idle or flings with the last
 * cell in view. The footer moves through REFRESHING, RESET and NO_MORE_DATA, and NO_MORE_DATA
 * blocks further automatic loads. The grid's scroll events come to this view first and are then
 * passed on to any listener set through setOnScrollListener.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;

import com.ixsatro.view.GridViewWithHeaderAndFooter;

public class PullToRefreshHeadeAndFooterGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> implements AbsListView.OnScrollListener {

    /**
     * Assigned in createRefreshableView. The methods below use it without checking for null.
     */
    private GridViewWithHeaderAndFooter mHeaderGridView;

    /**
     * Outside listener that receives every scroll event after this view has handled it.
     */
    private OnScrollListener mScrollListener;

    /**
     * Built on the first setScrollLoadEnabled(true) call and reused afterwards. hasMoreData reads
     * only its state.
     */
    private LoadingLayout mFooterLayout;

    public PullToRefreshHeadeAndFooterGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshHeadeAndFooterGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHeadeAndFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Loading at the end relies on scroll loading rather than the pull-up gesture.
        setPullLoadEnabled(false);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        mHeaderGridView = new GridViewWithHeaderAndFooter(context);
        // Registering here takes the grid's single listener slot, so callers must use this class's
        // setOnScrollListener to get scroll events.
        mHeaderGridView.setOnScrollListener(this);
        return mHeaderGridView;
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    public void setHasMoreData(boolean hasMore) {

        // Before scroll loading has created the footer, this call does nothing. Passing true never
        // clears NO_MORE_DATA.
        if (mFooterLayout != null && !hasMore) {
            mFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    /**
     * 设置 滚动加载监听，如果需要自动加载自己
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mScrollListener = onScrollListener;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // Shows the loading state in the footer inside the grid.
        if (mFooterLayout != null) {
            mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mFooterLayout != null) {
            // Back to RESET, which lets the next idle or fling at the bottom load again.
            mFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mFooterLayout == null) {
                mFooterLayout = new FooterLoadingLayout(getContext());
            }

            // The parent check stops a second addFooterView of the same footer after scroll
            // loading is turned off and on. Turning it off only hides the footer.
            if (mFooterLayout.getParent() == null) {
                mHeaderGridView.addFooterView(mFooterLayout, null, false);
            }
            mFooterLayout.show(true);

        } else {
            if (mFooterLayout != null) {
                mFooterLayout.show(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // A load starts only when scrolling settles to IDLE or FLING, not during a touch drag, and
        // only while the last cell is fully in view.
        if (isScrollLoadEnabled() && hasMoreData()) {
            if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    startLoading();
                }
            }
        }
        // The outside listener is called whether or not a load started.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (mScrollListener != null) {
            mScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private boolean hasMoreData() {
        // With no footer yet, loading is not blocked.
        return mFooterLayout == null || mFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    private boolean isFirstItemVisible() {
        final Adapter adapter = mHeaderGridView.getAdapter();

        // No adapter, or an empty one, is treated as being at the top.
        if (adapter == null || adapter.isEmpty()) {
            return true;

        } else {
            // A first child with top at 0 or more is fully in view. With no children, top defaults
            // to 0.
            int top = mHeaderGridView.getChildCount() > 0 ? mHeaderGridView.getChildAt(0).getTop() : 0;
            return top >= 0;
        }
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = mHeaderGridView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {

            // Example: 20 items give lastItemPosition 19, so a last visible position of 18 or 19
            // passes the check below.
            final int lastItemPosition = adapter.getCount() - 1;
            final int lastVisiblePosition = mHeaderGridView.getLastVisiblePosition();

            /**
             * This check should really just be:
             * lastVisiblePosition == lastItemPosition, but PtRListView
             * internally uses a FooterView which messes the positions up. For
             * me we'll just subtract one to account for it and rely on the
             * inner condition which checks getBottom().
             */
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - mHeaderGridView.getFirstVisiblePosition();
                // Clamped so the index stays inside the laid-out children. For example, first
                // visible 12 and last visible 19 give 7, but with 6 children the index becomes 5.
                final int index = Math.min(childIndex, mHeaderGridView.getChildCount() - 1);
                final View lastVisibleChild = mHeaderGridView.getChildAt(index);
                if (lastVisibleChild != null) {
                    // Ready when that child's bottom does not go past the grid's getBottom value.
                    return lastVisibleChild.getBottom() <= mHeaderGridView.getBottom();
                }
            }
        }

        // Reached when the last two positions are not visible yet or no child exists at the index.
        return false;
    }
}
