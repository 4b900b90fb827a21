/*
 * Decorates another RecyclerView adapter. Positions below the inner count pass straight through
 * for view type, holder creation and binding. While the load row is switched on, one extra
 * position at the end gets a centred spinner. The row's on/off flag is the wrapper's only state of
 * its own, so every position check depends on it and on the inner count at that moment.
 */
package com.mirotor.mfun.sdk.ui.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and adds a "loading more" row after its items while SwipeToLoadHelper has
 * load-more on. Changes of the wrapped adapter are passed on as a full refresh.
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter must not return this value from getItemViewType, or its rows would be
     * built as spinners.
     */
    private static final int ITEM_TYPE_LOAD = Integer.MAX_VALUE - 1;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mAdapter;
    private boolean mShowLoadItem;

    @SuppressWarnings("rawtypes")
    public AdapterWrapper(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Any inner change, whatever its range, becomes one whole-list refresh here, so positions
        // never have to be shifted around the load row.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setLoadItemVisibility(boolean show) {
        // Notifies only on a real change; calling with the current value does nothing.
        if (mShowLoadItem != show) {
            mShowLoadItem = show;
            notifyDataSetChanged();
        }
    }

    private boolean isLoadItem(int position) {
        // The load row sits at the index equal to the inner count. For example, with 5 inner items
        // and the row shown, position 5 is the spinner and 0 to 4 go to the inner adapter.
        return mShowLoadItem && position == mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadItem(position)) {
            return ITEM_TYPE_LOAD;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD) {
            FrameLayout layout = new FrameLayout(parent.getContext());
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            // 32 dp in pixels: on a density of 3.0 the spinner is 96 by 96 pixels.
            int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
            layout.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            // An empty anonymous subclass, as ViewHolder is abstract.
            return new RecyclerView.ViewHolder(layout) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The spinner row has nothing to bind. Every other holder came from the inner adapter, so
        // the unchecked call matches its type.
        if (!isLoadItem(position)) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + (mShowLoadItem ? 1 : 0);
    }
}
