/*
 * Keeps the top-post ID list in step with the provider table at TablePosts.CONTENT_TOP_URI. One
 * lazily built instance turns the base class's add, remove, clear and load hooks into four
 * provider calls: an insert of one post_id, a delete by post_id, a delete of all rows, and a read
 * of the post_id column.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.database.table.TablePosts;

import java.util.ArrayList;
import java.util.List;

public class PostTopPresenter extends BaseListPresenter<Long> {

    private static volatile PostTopPresenter mInstance;

    private PostTopPresenter(Context context) {
        super(context);
    }

    /**
     * init() runs before the volatile field is assigned, so callers never see an uninitialised
     * instance. Later calls ignore their context.
     */
    public static PostTopPresenter getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PostSavePresenter.class) {
                if (mInstance == null) {
                    final PostTopPresenter instance = new PostTopPresenter(context);
                    instance.init();
                    mInstance = instance;
                }
            }
        }
        return mInstance;

    }

    @Override
    protected void onAdd(final Long o) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", o);
        mApplicationContext.getContentResolver().insert(TablePosts.CONTENT_TOP_URI, contentValues);
    }

    @Override
    protected void onRemove(final Long o) {
        mApplicationContext.getContentResolver().delete(TablePosts.CONTENT_TOP_URI, "post_id = ? ", new String[]{"" + o});
    }

    @Override
    protected void onClear() {
        // Passing null as the selection deletes every row at this URI.
        mApplicationContext.getContentResolver().delete(TablePosts.CONTENT_TOP_URI, null, null);
    }

    @Override
    protected List<Long> readFromDb() {

        final List<Long> postIds = new ArrayList<>();

        final Cursor cursor = mApplicationContext.getContentResolver().query(TablePosts.CONTENT_TOP_URI,
                new String[]{"post_id"},
                null, null, null);
        // A null cursor yields an empty list. The rows keep the provider's default order because
        // no sort order is passed.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.moveToFirst()) {
                    do {
                        postIds.add(cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        return postIds;
    }

    @Override
    public Long get(final String key) {
        return null;
    }
}
