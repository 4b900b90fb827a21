/*
 * Caches topics in the topic content provider, one row per topic name, holding follow state,
 * follower count and the user list as JSON. Writes build a ContentValues row and pass it to the
 * base insertOrUpdateItem keyed by the topic name. Reads select by the same key and rebuild a
 * Topic, parsing the JSON back with Gson. notifyChangeTopic upserts a whole list one topic at a
 * time.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableTopic;
import com.quadara.elnolin.android.request.GetTopicListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TopicDbHelper extends BaseDbHelper {
    private static TopicDbHelper mInstance;

    private TopicDbHelper(Context context) {
        super(context);
    }

    public static TopicDbHelper getInstance(Context context) {
        // Created on the first call; later calls ignore their context.
        if (mInstance == null) {
            mInstance = new TopicDbHelper(context);
        }
        return mInstance;
    }

    @Override
    protected boolean isExistId(String key) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(key), null);
        boolean isExist = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    @Override
    protected boolean isNotExistId(String key) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(key), null);
        boolean isNotExist = false;
        if (cursor != null) {
            // Starts false, so a null cursor makes both existence checks return false.
            if (cursor.getCount() <= 0) {
                isNotExist = true;
            }
            cursor.close();
        }
        return isNotExist;
    }

    @Override
    public String getKeyColumn() {
        return "topic";
    }

    @Override
    public boolean checkDuplicate() {
        return true;
    }

    @Override
    public Uri getURL() {
        return TableTopic.CONTENT_URI;
    }

    public void notifyChangeTopic(List<GetTopicListRequest.Response.Topic> followTopics) {
        // A null list does nothing. Each topic is written in list order with its own base call,
        // with no batching here.
        if (null != followTopics) {
            int size = followTopics.size();
            for (int j = 0; j < size; j++) {
                insertOrUpdateTopic(followTopics.get(j));
            }
        }
    }

    public void insertOrUpdateTopic(GetTopicListRequest.Response.Topic topic) {
        ContentValues value = new ContentValues();
        value.put("topic", topic.getTopic());
        value.put("userCount", topic.getFollowingCount());
        // Stored from a boolean; queryByUid reads the column back as text and counts only "1" as
        // followed.
        value.put("followed", topic.isFollowed());
        // Flattens the user list into one JSON string so it fits a single column.
        value.put("userList", UtilsFactory.elnolinMapsUtils().toJson(topic.getUserList()));

        insertOrUpdateItem(value, topic.getTopic());
    }
    
    public void clear() {
    	// Same URI as getURL; deletes every topic without notifying observers.
    	resolver.delete(TableTopic.CONTENT_URI , null, null);
    }
    
    public GetTopicListRequest.Response.Topic queryByUid(String topic) {
    	// The argument is matched against the topic column.
    	Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(topic), null);
    	// Always returns an object; when no row matches, it is the freshly constructed Topic with
    	// its fields unset.
    	GetTopicListRequest.Response.Topic result = new GetTopicListRequest.Response.Topic();
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
        		result.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
        		String temp = cursor.getString(cursor.getColumnIndex("followed"));
        		result.setFollowed(temp != null && temp.equals("1"));
        		result.setFollowingCount(cursor.getLong(cursor.getColumnIndex("userCount")));
        		String json = cursor.getString(cursor.getColumnIndex("userList"));
                Gson gson = new Gson();
                // The TypeToken subclass keeps the list's element type, which erasure would drop,
                // so Gson builds User objects rather than maps. A null column yields a null list.
                List<GetTopicListRequest.User> userList = gson.fromJson(json, new TypeToken<List<GetTopicListRequest.User>>() {
                }.getType());
                result.setUserList(userList);
        	}
            cursor.close();
        }
        return result;
    }

}
