/*
 * Holds a list of Long IDs only in memory. The add, remove and clear hooks store nothing and the
 * load hook returns a new empty list. One lazily built instance, with init() run before it is
 * published, is shared, and checkContains tests membership.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TopicListPresenter extends BaseListPresenter<Long> {

    private static volatile TopicListPresenter mInstance;

    private TopicListPresenter(Context context) {
        super(context);
    }

    public static TopicListPresenter getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TopicListPresenter.class) {
                if (mInstance == null) {
                    final TopicListPresenter instance = new TopicListPresenter(context);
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
     * False when the list is null or empty; otherwise the boxed long is compared by value.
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
