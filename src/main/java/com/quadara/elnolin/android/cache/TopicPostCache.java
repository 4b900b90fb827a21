/*
 * Supplies the PostTopic hooks for BaseCache: a new PostTopic carries only its topic name, lookups
 * and saves go through PostTopicDbHelper keyed by topic name, and createRequest yields null.
 * getInstance lazily creates one process-wide instance that keeps the application context.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.PostTopicDbHelper;
import com.quadara.elnolin.android.request.PostBaseRequest;

public class TopicPostCache extends BaseCache<PostBaseRequest.PostTopic> {
    private static volatile TopicPostCache mInstance;
    private Context mApplicationContext;

    private TopicPostCache(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public static TopicPostCache getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TopicPostCache.class) {
                if (mInstance == null) {
                    mInstance = new TopicPostCache(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    protected BaseRequest createRequest(String topicName) {
        return null;
    }

    @Override
    protected PostBaseRequest.PostTopic newInstance(String key) {
        PostBaseRequest.PostTopic t = new PostBaseRequest.PostTopic();
        t.setTopic(key);
        return t;
    }

    @Override
    protected PostBaseRequest.PostTopic readFromDb(String topicName) {
        return PostTopicDbHelper.getInstance(mApplicationContext).getTopciPostBean(topicName);
    }

    @Override
    protected void saveToDb(PostBaseRequest.PostTopic topic) {
        PostTopicDbHelper.getInstance(mApplicationContext).insertOrUpdateItem(topic, true);
    }

    @Override
    protected boolean compare(PostBaseRequest.PostTopic old, PostBaseRequest.PostTopic current) {
        // Compares references, so only the very same object counts as equal. A PostTopic read back
        // or rebuilt with identical fields still compares as different.
        return old == current;
    }
}
