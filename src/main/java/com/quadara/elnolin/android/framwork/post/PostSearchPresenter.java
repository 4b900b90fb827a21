/*
 * Holds search-result post IDs only in memory. The add, remove and clear hooks store nothing and
 * the load hook returns a new empty list, so the list starts empty. One lazily built, initialised
 * instance is shared, and checkContains lets callers test membership.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PostSearchPresenter extends BaseListPresenter<Long> {

    private static volatile PostSearchPresenter mInstance;

    private PostSearchPresenter(Context context) {
        super(context);
    }

    public static PostSearchPresenter getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PostSearchPresenter.class) {
                if (mInstance == null) {
                    final PostSearchPresenter instance = new PostSearchPresenter(context);
                    instance.init();
                    mInstance = instance;
                }
            }
        }
        return mInstance;

    }

    @Override
    protected void onAdd(final Long o) {

    }

    @Override
    protected void onRemove(final Long o) {

    }

    @Override
    protected void onClear() {

    }

    @Override
    protected List<Long> readFromDb() {

        return new ArrayList<>();
    }

    /**
     * Returns false while the list is null or empty. Otherwise the long is boxed to a Long, so
     * contains compares by value.
     */
    public boolean checkContains(final long postId) {
        if (mList != null && mList.size() > 0) {
            return mList.contains(postId);
        }
        return false;
    }

    @Override
    public Long get(final String key) {
        return null;
    }
}
