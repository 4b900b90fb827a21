/*
 * Keeps topic entries (topic text, image URL, expire time) in the TablePostTopic table through the
 * shared BaseDbHelper machinery. The topic text acts as the key: existence checks and lookups pass
 * it through getColumnSelect and getSelect, and both insertOrUpdateItem overloads hand it to the
 * base class's insertOrUpdateItem. The class reads topics back into PostBaseRequest.PostTopic
 * beans.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TablePostTopic;
import com.quadara.elnolin.android.request.PostBaseRequest;

public class PostTopicDbHelper extends BaseDbHelper {

    private static PostTopicDbHelper mInstance = null;

    private PostTopicDbHelper(Context context) {
        super(context);
    }

    public static PostTopicDbHelper getInstance(Context context) {
        if (mInstance == null)
            mInstance = new PostTopicDbHelper(context);
        return mInstance;
    }

    @Override
    public Uri getURL() {
        return TablePostTopic.CONTENT_URI;
    }

    @Override
    protected boolean isExistId(String column) {
        // Stays false when the query returns no cursor, as well as when no row matches.
        boolean isExist = false;
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(column), null);
        if (cursor != null) {
            if (cursor.getCount() > 0)
                isExist = true;
            cursor.close();
        }

        return isExist;
    }

    @Override
    protected boolean isNotExistId(String column) {
        // Also returns false when there is no cursor, so a failed query makes this and isExistId
        // both false rather than opposites.
        boolean isNotExist = false;
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(column), null);
        if (cursor != null) {
            if (cursor.getCount() <= 0)
                isNotExist = true;
            cursor.close();
        }

        return isNotExist;
    }

    /**
     * Returns the first matching topic, or null when none matches or the query fails.
     */
    public PostBaseRequest.PostTopic getTopciPostBean(String column) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(column), null);
        PostBaseRequest.PostTopic postTopic = null;
        if (cursor != null) {
            if (cursor.moveToFirst())
                postTopic = cursorToDetailBean(cursor);
            cursor.close();
        }
        return postTopic;
    }

    /**
     * Reads the row the cursor is currently on, by column name. The caller must already have moved
     * it to a valid row.
     */
    public PostBaseRequest.PostTopic cursorToDetailBean(Cursor cursor) {
        PostBaseRequest.PostTopic postTopic = new PostBaseRequest.PostTopic();
        postTopic.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
        postTopic.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
        postTopic.setExpire(cursor.getLong(cursor.getColumnIndex("expire")));
        return postTopic;
    }

    public void insertOrUpdateItem(PostBaseRequest.PostTopic postTopic, boolean isNotifyChange) {
        ContentValues cv = new ContentValues();
        cv.put("topic", postTopic.getTopic());
        cv.put("expire", postTopic.getExpire());
        cv.put("imageUrl", postTopic.getImageUrl());
        String column = postTopic.getTopic();
        insertOrUpdateItem(cv, column, isNotifyChange);
    }

    /**
     * Writes only topic and imageUrl, so expire is not set through this path.
     */
    public void insertOrUpdateItem(String column, String name, String icon, String location, boolean isNotifyChange) {
        ContentValues cv = new ContentValues();
        // The topic table has only topic, imageUrl and expire, so name and location are not kept.
        cv.put("topic", column);
        cv.put("imageUrl", icon);
        insertOrUpdateItem(cv, column, isNotifyChange);
    }

    @Override
    public boolean checkDuplicate() {
        return true;
    }

    @Override
    public String getKeyColumn() {
        return "topic";
    }
}
