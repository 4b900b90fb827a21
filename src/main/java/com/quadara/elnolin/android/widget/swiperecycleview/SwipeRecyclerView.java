package com.quadara.elnolin.android.widget.swiperecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with load-more. Pulling down (or
 * setRefreshing(true)) calls OnLoadListener.onRefresh; scrolling to the last row while load-more
 * is on calls onLoadMore once, until the caller ends that load with stopLoadingMore() or
 * complete(). An adapter set through setAdapter gets a footer row (SimpleFooterView) at its end
 * while load-more is on; an adapter set directly on getRecyclerView() gets none.
 */
public class SwipeRecyclerView extends FrameLayout {

    /**
     * View type of the footer row; adapters' own view types must avoid it.
     */
    private static final int TYPE_FOOTER = -2002;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mFootView;
    private OnLoadListener mListener;
    private FooterAdapter mWrapAdapter;

    private boolean mLoadMoreEnable = true;
    private boolean mIsLoadingMore = false;

    public SwipeRecyclerView(Context context) {
        super(context);
        init();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRefreshLayout = new SwipeRefreshLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFootView = new SimpleFooterView(getContext());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * The listener also becomes the pull-to-refresh handler. A pull while a page is loading is
     * dropped and its spinner stopped.
     */
    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mIsLoadingMore) {
                    mRefreshLayout.setRefreshing(false);
                    return;
                }
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    /**
     * Shows or hides the refresh spinner. Showing it also starts a refresh through the listener,
     * unless a page is loading.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
        if (refreshing && !mIsLoadingMore && mListener != null) {
            mListener.onRefresh();
        }
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    /**
     * Enabling or disabling the whole view also switches pull-to-refresh.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mRefreshLayout.setEnabled(enabled);
    }

    /**
     * Turns load-more, and with it the footer row, on or off. A page already loading is not
     * affected; it still ends with stopLoadingMore() or complete().
     */
    public void setLoadMoreEnable(boolean enable) {
        if (mLoadMoreEnable == enable) {
            return;
        }
        mLoadMoreEnable = enable;
        // A full change rather than one inserted or removed row, because adapters may already
        // have reported the footer's row themselves.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the running page load, so the next scroll to the end may load again.
     */
    public void stopLoadingMore() {
        mIsLoadingMore = false;
    }

    /**
     * Ends both a refresh and a page load.
     */
    public void complete() {
        mRefreshLayout.setRefreshing(false);
        stopLoadingMore();
    }

    /**
     * Replaces the footer row shown while load-more is on.
     */
    public void setFooterView(SimpleFooterView footerView) {
        mFootView = footerView;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the adapter wrapped with the footer row. Changes the adapter reports reach the list as
     * they are.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mWrapAdapter = adapter == null ? null : new FooterAdapter(adapter);
        mRecyclerView.setAdapter(mWrapAdapter);
    }

    private boolean isFooterShown() {
        return mLoadMoreEnable && mFootView != null;
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnable || mIsLoadingMore || mListener == null || mRefreshLayout.isRefreshing()) {
            return;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // The footer alone is no row to load after (an empty list waits for its refresh).
        if (adapter == null || adapter.getItemCount() == 0
                || (adapter == mWrapAdapter && mWrapAdapter.mAdapter.getItemCount() == 0)) {
            return;
        }
        // Loads when the last row (the footer, where there is one) is on screen.
        if (findLastVisiblePosition() >= adapter.getItemCount() - 1) {
            mIsLoadingMore = true;
            mListener.onLoadMore();
        }
    }

    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        } else if (manager != null && manager.getChildCount() > 0) {
            return manager.getPosition(manager.getChildAt(manager.getChildCount() - 1));
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Adds the footer row after the items of the wrapped adapter and passes everything else on.
     */
    @SuppressWarnings("unchecked")
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final RecyclerView.Adapter mAdapter;
        private GridLayoutManager.SpanSizeLookup mSpanLookup;
        private GridLayoutManager.SpanSizeLookup mPreviousLookup;

        private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        FooterAdapter(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
            setHasStableIds(adapter.hasStableIds());
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        private boolean isFooter(int position) {
            return isFooterShown() && position == mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + (isFooterShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            if (isFooter(position)) {
                return RecyclerView.NO_ID;
            }
            return mAdapter.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The footer view is moved into this holder's frame when bound, so a footer set
                // later or a recreated holder never finds it attached elsewhere.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(frame) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                bindFooter((FrameLayout) holder.itemView);
                return;
            }
            mAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                bindFooter((FrameLayout) holder.itemView);
                return;
            }
            mAdapter.onBindViewHolder(holder, position, payloads);
        }

        private void bindFooter(FrameLayout frame) {
            if (mFootView == null || mFootView.getParent() == frame) {
                return;
            }
            if (mFootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFootView.getParent()).removeView(mFootView);
            }
            frame.removeAllViews();
            frame.addView(mFootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                return mAdapter.onFailedToRecycleView(holder);
            }
            return false;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                // In a grid the footer takes a whole row.
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup previous = gridManager.getSpanSizeLookup();
                mPreviousLookup = previous;
                mSpanLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isFooter(position)) {
                            return gridManager.getSpanCount();
                        }
                        return previous.getSpanSize(position);
                    }
                };
                gridManager.setSpanSizeLookup(mSpanLookup);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (mSpanLookup != null && manager instanceof GridLayoutManager
                    && ((GridLayoutManager) manager).getSpanSizeLookup() == mSpanLookup) {
                ((GridLayoutManager) manager).setSpanSizeLookup(mPreviousLookup);
            }
            mSpanLookup = null;
            mPreviousLookup = null;
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
