/*
 * Holds post IDs for one topic at a time, only in memory. The add, remove and clear hooks store
 * nothing and the load hook returns an empty list. setTopic drops the list whenever the topic
 * changes.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PostTopicPresenter extends BaseListPresenter<Long> {

    private static volatile PostTopicPresenter mInstance;
    /**
     * The last topic passed to setTopic; null until the first call.
     */
    private String mCurrent;

    private PostTopicPresenter(Context context) {
        super(context);
    }

    public static PostTopicPresenter getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PostTopicPresenter.class) {
                if (mInstance == null) {
                    final PostTopicPresenter instance = new PostTopicPresenter(context);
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

    /**
     * Setting the same topic again keeps the list, while any other value, null included, sets
     * mList to null. For example, setTopic("a") followed by "a" keeps the list, and a later "b"
     * drops it. The first call always drops it.
     */
    public void setTopic(final String topic) {
        if (mCurrent == null || !mCurrent.equals(topic)) {
            mCurrent = topic;
            mList = null;
        }
    }

    @Override
    protected List<Long> readFromDb() {

        return new ArrayList<>();
    }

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
