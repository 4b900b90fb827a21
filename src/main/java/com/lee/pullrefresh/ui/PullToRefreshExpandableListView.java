/*
 * Wraps an ExpandableListView in the pull-to-refresh base so that pulling down refreshes when the
 * list is at its top. The pull-up gesture is switched off. Loading more at the end instead comes
 * from an optional footer added to the list, which is started when scrolling stops or flings at
 * the bottom. The footer's state cycles through REFRESHING, RESET and NO_MORE_DATA, and
 * NO_MORE_DATA stops further loads. The view registers itself as the list's scroll listener and
 * passes every scroll event on to a listener set through setOnScrollListener.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> implements AbsListView.OnScrollListener {

    /**
     * Set in createRefreshableView. The other methods use it without a null check, so they rely on
     * that method having already run.
     */
    private ExpandableListView mExpandableListView;

    /**
     * Created lazily the first time setScrollLoadEnabled(true) is called and kept after that. Its
     * state is the only input hasMoreData reads.
     */
    private LoadingLayout mLoadMoreFooterLayout;

    /**
     * Receives the list's scroll events second-hand, because the list's own listener slot is taken
     * by this view.
     */
    private OnScrollListener mScrollListener;

    public PullToRefreshExpandableListView(Context context) {
        this(context, null);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Loading at the end of the list is driven by onScrollStateChanged when scroll loading is
        // enabled, not by a pull-up gesture.
        setPullLoadEnabled(false);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        mExpandableListView = new ExpandableListView(context);
        // A listener set directly on the returned list would replace this one and stop scroll
        // loading, so outside code must go through this class's setOnScrollListener.
        mExpandableListView.setOnScrollListener(this);
        return mExpandableListView;
    }

    /**
     * Only false has an effect, and passing true later does not clear NO_MORE_DATA. Both the list
     * footer and the footer from getFooterLoadingLayout are marked. With scroll loading on, these
     * are the same object.
     */
    public void setHasMoreData(boolean hasMore) {

        if (!hasMore) {

            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
            LoadingLayout footerLayout = getFooterLoadingLayout();
            if (footerLayout != null) {
                footerLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
        }
    }

    /**
     * 设置 滚动加载监听，如果需要自动加载自己
     */
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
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
        // Shows the loading state in the list footer as well.
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // RESET lets hasMoreData return true again, so the next idle or fling at the bottom can
        // trigger another load.
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            // The getParent check stops the same footer from being added to the list twice when
            // scroll loading is toggled off and on. Disabling only hides the footer and leaves it
            // attached.
            if (mLoadMoreFooterLayout.getParent() == null) {
                mExpandableListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
            mLoadMoreFooterLayout.show(true);

        } else {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        // While scroll loading is on, the in-list footer takes the place of the base class footer.
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

        // A load starts only when scrolling goes to IDLE or FLING, not during a touch scroll, and
        // only if the last row is fully in view. The event is passed on to the outside listener
        // whether or not loading started.
        if (isScrollLoadEnabled() && hasMoreData()) {
            if (i == OnScrollListener.SCROLL_STATE_IDLE || i == OnScrollListener.SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    startLoading();
                }
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(absListView, i);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    private boolean hasMoreData() {
        // True while no footer exists, so the footer's absence never blocks loading.
        return mLoadMoreFooterLayout == null || mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    private boolean isFirstItemVisible() {
        final Adapter adapter = mExpandableListView.getAdapter();

        // An empty or missing adapter counts as being at the top, so pull-down is allowed.
        if (adapter == null || adapter.isEmpty()) {
            return true;

        } else {
            // With no laid-out children, top falls back to 0 and the list counts as at the top.
            int top = mExpandableListView.getChildCount() > 0 ? mExpandableListView.getChildAt(0).getTop() : 0;
            return top >= 0;
        }
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = mExpandableListView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            // Example: with a count of 10, lastItemPosition is 9, so a last visible position of 8
            // or 9 passes the check below.
            final int lastItemPosition = adapter.getCount() - 1;
            final int lastVisiblePosition = mExpandableListView.getLastVisiblePosition();

            /**
             * This check should really just be:
             * lastVisiblePosition == lastItemPosition, but PtRListView
             * internally uses a FooterView which messes the positions up. For
             * me we'll just subtract one to account for it and rely on the
             * inner condition which checks getBottom().
             */
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - mExpandableListView.getFirstVisiblePosition();
                // Clamping keeps the index inside the laid-out children. For example, first
                // visible 3 and last visible 9 give childIndex 6, but with only 6 children the
                // index becomes 5.
                final int index = Math.min(childIndex, mExpandableListView.getChildCount() - 1);
                final View lastVisibleChild = mExpandableListView.getChildAt(index);
                if (lastVisibleChild != null) {
                    // Ready only when that child's bottom does not go past the list's getBottom
                    // value.
                    return lastVisibleChild.getBottom() <= mExpandableListView.getBottom();
                }
            }
        }

        // Reached when the last two positions are not yet visible or no child exists at the index.
        return false;
    }
}
