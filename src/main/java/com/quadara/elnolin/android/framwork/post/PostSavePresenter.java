/*
 * Keeps the saved-post ID list in step with the provider table at TablePosts.CONTENT_SAVE_URI. One
 * lazily built instance maps the base class's add, remove, clear and load hooks onto four provider
 * calls: an insert of one post_id, a delete by post_id, a delete of all rows, and a read of the
 * post_id column.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.database.table.TablePosts;

import java.util.ArrayList;
import java.util.List;

public class PostSavePresenter extends BaseListPresenter<Long> {

    private static volatile PostSavePresenter mInstance;

    private PostSavePresenter(Context context) {
        super(context);
    }

    /**
     * init() completes before the volatile field is assigned, so no thread gets an uninitialised
     * instance. Only the first call's context is used.
     */
    public static PostSavePresenter getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PostSavePresenter.class) {
                if (mInstance == null) {
                    final PostSavePresenter instance = new PostSavePresenter(context);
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
        mApplicationContext.getContentResolver().insert(TablePosts.CONTENT_SAVE_URI, contentValues);
    }

    @Override
    protected void onRemove(final Long o) {
        mApplicationContext.getContentResolver().delete(TablePosts.CONTENT_SAVE_URI, "post_id = ? ", new String[]{"" + o});
    }

    @Override
    protected void onClear() {
        // A null selection asks the provider to delete every row under this URI.
        mApplicationContext.getContentResolver().delete(TablePosts.CONTENT_SAVE_URI, null, null);
    }

    @Override
    protected List<Long> readFromDb() {

        final List<Long> postIds = new ArrayList<>();

        final Cursor cursor = mApplicationContext.getContentResolver().query(TablePosts.CONTENT_SAVE_URI,
                new String[]{"post_id"},
                null, null, null);
        // No sort order is requested, so the IDs keep the provider's default order. A null cursor
        // gives an empty list, and the cursor is closed after reading.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    postIds.add(cursor.getLong(0));
                } while (cursor.moveToNext());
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
