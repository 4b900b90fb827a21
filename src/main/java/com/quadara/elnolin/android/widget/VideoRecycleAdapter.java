/*
 * An abstract RecyclerView adapter that, after the normal attach and detach handling, passes each
 * holder to an abstract hook. Subclasses also have to supply destroy.
 */
package com.quadara.elnolin.android.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoRecycleAdapter extends RecyclerView.Adapter {
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        onAdapterViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        onAdapterViewDetachedFromWindow(holder);
    }

    public abstract void onAdapterViewAttachedToWindow(RecyclerView.ViewHolder holder);

    public abstract void onAdapterViewDetachedFromWindow(RecyclerView.ViewHolder holder);

    /**
     * It has no caller here; whoever owns the adapter decides when to call it.
     */
    public abstract void destroy();
}
