/*
 * Records group ids in the TableGroupSearch table through the LeftBaseDbHelper base. Lookups match
 * on the table-qualified id column from getColumnQuerySelect, while inserted rows use the bare
 * "id" column. Inserts go through the base class's insertOrUpdateItem, and canUpdate returns false
 * for the base to read.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.LeftBaseDbHelper;
import com.quadara.elnolin.android.database.table.TableGroupSearch;

public class SearchGroupDbHelper extends LeftBaseDbHelper {

    private static SearchGroupDbHelper mInstance = null;

    public SearchGroupDbHelper(Context context) {
        super(context);
    }
    public static SearchGroupDbHelper getInstance(Context context) {
        if (mInstance == null)
            mInstance = new SearchGroupDbHelper(context);
        return mInstance;
    }

    @Override
    public Uri getURL() {
        return TableGroupSearch.CONTENT_URI;
    }

    @Override
    protected boolean isExistId(String column) {
        boolean isExist = false;
        // Matches with getColumnQuerySelect, the qualified column form, rather than the bare
        // getColumnSelect. A null cursor leaves the result false.
        Cursor cursor = resolver.query(getURL(), null, getColumnQuerySelect(), getSelect(column), null);
        if (cursor != null) {
            if (cursor.getCount() > 0)
                isExist = true;
            cursor.close();
        }

        return isExist;
    }

    @Override
    protected boolean isNotExistId(String column) {
        boolean isNotExist = false;
        // Like isExistId, this returns false when the query gives no cursor.
        Cursor cursor = resolver.query(getURL(), null, getColumnQuerySelect(), getSelect(column), null);
        if (cursor != null) {
            if (cursor.getCount() <= 0)
                isNotExist = true;
            cursor.close();
        }

        return isNotExist;
    }

    @Override
    public boolean canUpdate() {
       return false;
    }

    /**
     * Inserts and then notifies every time, with no duplicate check of its own.
     */
    @Override
    protected void insert(ContentValues cv) {
        resolver.insert(getURL(), cv);
        resolver.notifyChange(getURL(), null);
    }

    @Override
    public String getKeyColumn() {
        // The key column and the query key column are both the table-qualified "id".
        return TableGroupSearch.getQueryColumn("id");
    }

    @Override
    public String getQueryKeyColumn() {
        return TableGroupSearch.getQueryColumn("id");
    }

    @Override
    public String getColumnSelect() {
        return "id";
    }

    /**
     * Stores only the id column; the same value is passed as the lookup key.
     */
    public void insert(String column, boolean isNotifyChange) {
        ContentValues cv = new ContentValues();
        cv.put("id", column);
        String key = column;
        insertOrUpdateItem(cv, key, isNotifyChange);

    }

    /**
     * Deletes every row without sending a change notification.
     */
    public void clearSearchGroup() {
        resolver.delete(getURL(), null, null);
    }
}
