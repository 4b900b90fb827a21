/*
 * Callbacks a list gets as its items change, move, load, are added, removed or cleared.
 */
package com.quadara.elnolin.android.cache;

import java.util.List;

public interface IListCallback<T> {
    void onItemChange(T item);

    void onItemMove(T item, int position);

    void onLoading(boolean isLoadMore);

    void remove(T item);

    void add(List<T> infos, boolean isLoadMore);

    void add(T info, boolean isLoadMore);

    void clear();
}
