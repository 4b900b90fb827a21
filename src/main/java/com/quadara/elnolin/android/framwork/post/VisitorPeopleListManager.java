/*
 * Persists a list of visitor uids in the provider table at TableVisitor.CONTENT_URI. read queries
 * the column named in selectStr, onAdd inserts one uid row and onClear deletes every row, while
 * onRemove stores nothing. The lazily built shared instance is built from the application context.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.database.table.TableVisitor;

public class VisitorPeopleListManager extends BasePeopleListManager {

    private static VisitorPeopleListManager mInstance;

    public VisitorPeopleListManager(Context context) {
        super(context);
    }

    /**
     * The shared instance is given the application context, so it keeps no reference to the
     * caller's context. The constructor is public, so separate instances can also be made.
     */
    public static VisitorPeopleListManager getmInstance(Context context) {
        if (mInstance == null) {
            synchronized (VisitorPeopleListManager.class) {
                if (mInstance == null) {
                    mInstance = new VisitorPeopleListManager(context.getApplicationContext());
                }
            }
        }

        return mInstance;
    }

    /**
     * The projection used by read(). It is an instance field set once the base constructor has
     * returned.
     */
    public String[] selectStr = new String[]{TableVisitor.getQueryColumn("uid")};

    @Override
    protected Cursor read() {
        return mApplicationContext.getContentResolver().query(TableVisitor.CONTENT_URI, selectStr, null, null, null);
    }

    @Override
    protected void onAdd(String uid) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("uid", uid);
        mApplicationContext.getContentResolver().insert(TableVisitor.CONTENT_URI, contentValues);
    }

    @Override
    protected void onClear() {
        mApplicationContext.getContentResolver().delete(TableVisitor.CONTENT_URI, null, null);
    }

    @Override
    protected void onRemove(String o) {

    }
}
