/*
 * Keeps the followed-post ID list in step with the provider table at
 * TablePosts.CONTENT_FOLLOW_URI. One lazily built instance maps the base class's add, remove,
 * clear and load hooks onto four provider calls: an insert of one post_id, a delete by post_id, a
 * delete of every row, and a query of the post_id column.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.database.table.TablePosts;

import java.util.ArrayList;
import java.util.List;

public class PostFollowPresenter extends BaseListPresenter<Long> {

    private static volatile PostFollowPresenter mInstance;

    private PostFollowPresenter(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy creation. init() runs on the new object before it is stored in the
     * volatile field, so a caller that sees a non-null mInstance never gets one that skipped
     * init(). Only the first call's context is used.
     */
    public static PostFollowPresenter getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PostNearByPresenter.class) {
                if (mInstance == null) {
                    final PostFollowPresenter instance = new PostFollowPresenter(context);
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
        mApplicationContext.getContentResolver().insert(TablePosts.CONTENT_FOLLOW_URI, contentValues);
    }

    @Override
    protected void onRemove(final Long o) {
        mApplicationContext.getContentResolver().delete(TablePosts.CONTENT_FOLLOW_URI, "post_id = ? ", new String[]{"" + o});
    }

    @Override
    protected void onClear() {
        mApplicationContext.getContentResolver().delete(TablePosts.CONTENT_FOLLOW_URI, null, null);
    }

    @Override
    protected List<Long> readFromDb() {

        final List<Long> postIds = new ArrayList<>();

        final Cursor cursor = mApplicationContext.getContentResolver().query(TablePosts.CONTENT_FOLLOW_URI,
                new String[]{"post_id"},
                null, null, null);
        // A null cursor yields an empty list. No sort order is passed, so the IDs keep the
        // provider's default order.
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
