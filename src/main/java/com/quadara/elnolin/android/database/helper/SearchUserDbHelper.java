/*
 * Stores user ids in the search-user content provider, one row each, through the base helper's
 * insert-or-update flow. The base class takes the URI, the key column and the update flag from the
 * overrides here. Existence checks select rows by key and close their cursor before returning.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.LeftBaseDbHelper;
import com.quadara.elnolin.android.database.table.TableSearchUser;

public class SearchUserDbHelper extends LeftBaseDbHelper {
    private static SearchUserDbHelper mInstance;

    public SearchUserDbHelper(Context context) {
        super(context);
    }

    public static SearchUserDbHelper getInstance(Context context) {
        // Created on the first call; later calls return the same instance and ignore their
        // context.
        if (mInstance == null) {
            mInstance = new SearchUserDbHelper(context);
        }
        return mInstance;
    }

    @Override
    protected boolean isExistId(String key) {
        Cursor cursor = resolver.query(getURL(), null, getColumnQuerySelect(), getSelect(key), null);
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
        Cursor cursor = resolver.query(getURL(), null, getColumnQuerySelect(), getSelect(key), null);
        boolean isNotExist = false;
        if (cursor != null) {
            // Starts false, so a null cursor counts as neither existing nor missing.
            if (cursor.getCount() <= 0) {
                isNotExist = true;
            }
            cursor.close();
        }
        return isNotExist;
    }

    @Override
    public boolean canUpdate() {
        return false;
    }

    @Override
    public String getKeyColumn() {
        return "uid";
    }

    @Override
    public String getQueryKeyColumn() {
        return TableSearchUser.getQueryColumn("uid");
    }

    @Override
    public Uri getURL() {
        return TableSearchUser.CONTENT_URI;
    }

    public void clearSearchUser() {
        // Removes every row and sends no change notification itself.
        resolver.delete(getURL(), null, null);
    }

    public void insertItem(String key, boolean needNotify) {
        ContentValues value = new ContentValues();
        // Only the uid column is written, and the same value is the key for the base lookup.
        value.put("uid", key);
        insertOrUpdateItem(value, key, needNotify);
    }
}
