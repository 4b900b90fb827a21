/*
 * Adds endless-scroll loading to a RecyclerView: a scroll listener registered at construction
 * calls OnLoadListener.onLoad when fewer than limit rows remain after the last visible one. The
 * caller owns isLoading through setLoading, setting it true while fetching and false afterwards,
 * since nothing here changes it; setLoadMore(false) detaches the listener.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView  extends RecyclerView {

    private OnLoadListener mLoadListner;

    /**
     * Starts true to match init(), which registers the listener, so setLoadMore never adds it
     * twice.
     */
    private boolean hasMore = true;
    private boolean isLoading = false;

    private long requestTime;

    /**
     * With 20 items and limit 3, last visible position 17 leaves 3 and does nothing; position 18
     * leaves 2 and triggers onLoad.
     */
    private int limit = 3;

    public CustomRecyclerView(Context context) {
        super(context);
        init();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setLoadListener(OnLoadListener listener) {
        mLoadListner = listener;
    }

    public void setLoadLimit(int l) {
        limit = l;
    }

    public void setLoading(boolean  load) {
        isLoading = load;
    }

    public void setLoadMore(boolean more) {
        if (more != hasMore) {
            hasMore = more;
            if (more) {
                addOnScrollListener(mLoadScrollListener);
            } else {
                removeOnScrollListener(mLoadScrollListener);
            }
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    private void checkLoadStatus() {
        if (isLoading) {
            return;
        }
        synchronized (CustomRecyclerView.class) {
            if (isLoading) {
                return;
            }

            // An empty adapter, or a layout manager that is not a LinearLayoutManager, never
            // requests a load.
            if (getAdapter() != null && getAdapter().getItemCount() > 0 && getLayoutManager() != null && (getLayoutManager() instanceof LinearLayoutManager)) {
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                if (getAdapter().getItemCount() - manager.findLastVisibleItemPosition() < limit && mLoadListner != null) {
                    mLoadListner.onLoad();
                }
            }
        }
    }

    /**
     * Idle always checks, dragging checks at most once per second, and settling never checks.
     */
    private OnScrollListener mLoadScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (isLoading) {
                return;
            }

            switch (newState) {
                case SCROLL_STATE_IDLE:
                    checkLoadStatus();
                    break;
                case SCROLL_STATE_DRAGGING:
                    // Check at most once per second while dragging
                    long currentTime = System.currentTimeMillis();
                    // requestTime starts at 0, so the first drag always passes.
                    if (currentTime >  requestTime + 1000L) {
                        requestTime = currentTime;
                        checkLoadStatus();
                    }
                    break;
            }
        }
    };

    private void init() {
        addOnScrollListener(mLoadScrollListener);
    }
    public interface OnLoadListener {
        void onLoad();
    }
}
