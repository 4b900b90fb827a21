/*
 * Abstract factory that a RefreshListAdapter calls for everything list-specific: the presenter
 * holding items, the row holders and binding, and the refresh and page requests with their enable
 * rules.
 */
package com.quadara.elnolin.android.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.framwork.post.BaseListPresenter;

public abstract class RefreshListCreater<T extends RecyclerView.ViewHolder, B> {
    public abstract BaseListPresenter<B> createPresenter();

    public abstract T createHolder(ViewGroup parent, int viewType);

    public abstract BaseRequest createRefresh();

    public abstract boolean enableRefresh();

    public abstract BaseRequest createLoadMore(int page);

    public abstract boolean canLoadMore(BaseRequest request);

    public abstract boolean enableLoadMore();

    /**
     * Returns 0 for every item unless a subclass overrides it.
     */
    public int getType(B item) {
        return 0;
    }

    public abstract void onBindHolder(T holder, B item);
}
