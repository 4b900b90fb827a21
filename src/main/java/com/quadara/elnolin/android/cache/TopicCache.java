/*
 * Supplies the Topic-specific hooks for BaseCache: building an empty Topic from its name, reading
 * and writing through TopicDbHelper, and deciding whether a fresh Topic matches the cached one.
 * createRequest yields null, so no request object is produced here. putList stores each topic
 * under its topic name through the inherited put, and getInstance lazily creates one process-wide
 * instance that holds the application context.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.TopicDbHelper;
import com.quadara.elnolin.android.request.GetTopicListRequest.Response.Topic;

import java.util.List;

public class TopicCache extends BaseCache<Topic> {
    private static volatile TopicCache mInstance;
    private final Context mApplicationContext;

    private TopicCache(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public static TopicCache getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TopicPostCache.class) {
                if (mInstance == null) {
                    mInstance = new TopicCache(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    protected BaseRequest createRequest(String uid) {
        return null;
    }

    @Override
    protected Topic newInstance(String key) {
        Topic t = new Topic();
        t.setTopic(key);
        return t;
    }

    @Override
    protected Topic readFromDb(String uid) {
        return TopicDbHelper.getInstance(mApplicationContext).queryByUid(uid);
    }

    @Override
    protected void saveToDb(Topic t) {
        TopicDbHelper.getInstance(mApplicationContext).insertOrUpdateTopic(t);
    }

    @Override
    protected boolean compare(Topic old, Topic current) {
        if (current == null) {
            return false;
        }
        // Returns true only when current is non-null, the follow flags and following counts match,
        // and old's user list is non-null and equal to current's. Two topics that both have null
        // user lists therefore compare as different.
        return old.isFollowed() != current.isFollowed() ? false : old.getFollowingCount() == current
                .getFollowingCount() ? (old.getUserList() == null ? false : old.getUserList()
                .equals(current.getUserList())) : false;
    }

    public void putList(List<Topic> topicList) {
        // Null or empty input does nothing.
        if (topicList != null && topicList.size() > 0) {
            for (Topic topic : topicList) {
                put(topic.getTopic(), topic);
            }
        }
    }
}
