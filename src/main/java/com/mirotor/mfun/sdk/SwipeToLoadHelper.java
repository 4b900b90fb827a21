/*
 * Registers itself as the list's scroll listener and shows the wrapper's load row as soon as it is
 * built. Only downward scrolls under a LinearLayoutManager can ask for a page, and only after a
 * listener has been set.
 */
package com.mirotor.mfun.sdk;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotor.mfun.sdk.ui.adapter.AdapterWrapper;

/**
 * Load-more for a list: while enabled, scrolling to the last row asks the listener for the next
 * page once; setLoadMoreFinish allows the next ask. Disabling hides the "loading more" row.
 */
public class SwipeToLoadHelper extends RecyclerView.OnScrollListener {

    public interface LoadMoreListener {
        void onLoad();
    }

    private final RecyclerView mRecyclerView;
    private final AdapterWrapper mAdapterWrapper;
    private LoadMoreListener mLoadMoreListener;
    private boolean mEnabled = true;
    /**
     * Set just before onLoad is called and cleared only by setLoadMoreFinish. If the caller never
     * calls it, no further page is ever asked for.
     */
    private boolean mLoading;

    public SwipeToLoadHelper(RecyclerView recyclerView, AdapterWrapper adapterWrapper) {
        mRecyclerView = recyclerView;
        mAdapterWrapper = adapterWrapper;
        mAdapterWrapper.setLoadItemVisibility(true);
        mRecyclerView.addOnScrollListener(this);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setSwipeToLoadEnabled(boolean enabled) {
        mEnabled = enabled;
        mAdapterWrapper.setLoadItemVisibility(enabled);
    }

    public void setLoadMoreFinish() {
        mLoading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A negative dy is an upward scroll and never triggers a load. A dy of 0, as sent after a
        // layout change, still goes on to the check.
        if (!mEnabled || mLoading || mLoadMoreListener == null || dy < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The count comes from the wrapper: with 20 items, a last visible position of 19 triggers
        // the load, and 18 does not.
        if (last != RecyclerView.NO_POSITION && last >= mAdapterWrapper.getItemCount() - 1) {
            mLoading = true;
            mLoadMoreListener.onLoad();
        }
    }
}
