/*
 * RecyclerView adapter base that tracks the view holders implementing IViewHoderInterface and
 * forwards attach and detach calls to them. A holder is added to the tracked list when it is bound
 * or attached, and the contains checks keep any one holder from being added twice. It is removed
 * when its view is detached. When the adapter leaves its RecyclerView, destory sends a detach call
 * to every holder still tracked and empties the list.
 */
package com.quadara.elnolin.android.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCloseableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
        implements Clearable {

    private List<IViewHoderInterface<T>> mCloseableLists;

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        destory();
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // Binding counts as an attach; a holder already tracked gets no second attach call when
        // onViewAttachedToWindow follows. Subclasses that override this method must call super to
        // keep the tracking.
        if (holder instanceof IViewHoderInterface) {
            if (mCloseableLists == null) {
                mCloseableLists = new ArrayList<>();
            } else {
                if (mCloseableLists.contains(holder)) {
                    return;
                }
            }
            IViewHoderInterface<T> closeable = (IViewHoderInterface<T>) holder;
            closeable.onViewAttachedToWindow(holder);
            mCloseableLists.add(closeable);
        }
    }

    @Override
    public void onViewAttachedToWindow(T holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof IViewHoderInterface) {
            if (mCloseableLists == null) {
                mCloseableLists = new ArrayList<>();
            } else {
                if (mCloseableLists.contains(holder)) {
                    return;
                }
            }
            IViewHoderInterface<T> closeable = (IViewHoderInterface<T>) holder;
            closeable.onViewAttachedToWindow(holder);
            mCloseableLists.add(closeable);
        }
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof IViewHoderInterface) {
            // The detach call is forwarded even for a holder that was never tracked; removing it
            // from the list then changes nothing.
            IViewHoderInterface<T> closeable = (IViewHoderInterface<T>) holder;
            closeable.onViewDetachedFromWindow(holder);
            if (mCloseableLists != null) {
                mCloseableLists.remove(closeable);
            }
        }
    }

    public void destory() {
        if (mCloseableLists != null) {
            for (IViewHoderInterface viewHolder : mCloseableLists) {
                // Each holder is passed itself as the argument, just as the attach calls pass the
                // holder.
                viewHolder.onViewDetachedFromWindow(viewHolder);
            }
            mCloseableLists.clear();
        }
    }
}
