/*
 * Mirrors the nearby-post ID list into the provider table at TablePosts.CONTENT_NEARBY_URI through
 * the base class's add, remove, clear and load hooks, using one lazily built, initialised
 * instance. Clearing re-adds the signed-in account's still-loading posts from PostLoadingCache, so
 * they survive a reset. changePostId swaps an ID in place under the base list lock, rewrites the
 * stored row, and tells post-aware callbacks about the swap.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.IPostListCallback;
import com.quadara.elnolin.android.cache.PostLoadingCache;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class PostNearByPresenter extends BaseListPresenter<Long> {

    private static volatile PostNearByPresenter mInstance;

    private PostNearByPresenter(Context context) {
        super(context);
    }

    /**
     * init() finishes before the volatile field is set, so other threads never see an
     * uninitialised instance. The first caller's context is the one used.
     */
    public static PostNearByPresenter getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PostNearByPresenter.class) {
                if (mInstance == null) {
                    final PostNearByPresenter instance = new PostNearByPresenter(context);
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
        mApplicationContext.getContentResolver().insert(TablePosts.CONTENT_NEARBY_URI, contentValues);
    }

    @Override
    protected void onRemove(final Long o) {
        mApplicationContext.getContentResolver().delete(TablePosts.CONTENT_NEARBY_URI, "post_id = ? ", new String[]{"" + o});
    }

    @Override
    protected void onClear() {
        mApplicationContext.getContentResolver().delete(TablePosts.CONTENT_NEARBY_URI, null, null);
    }

    @Override
    public void clear() {
        // This must run before the re-add, or the base clear would wipe the IDs just restored. A
        // null or empty loading list leaves the list empty.
        super.clear();
        // keep the current user's posts that are still loading
        final List<Long> list = PostLoadingCache.getList(UtilsFactory.accountUtils().getUid());
        if (list != null && list.size() > 0) addAll(list, false);
    }

    @Override
    protected List<Long> readFromDb() {
        final List<Long> postIds = new ArrayList<>();

        final Cursor cursor = mApplicationContext.getContentResolver().query(TablePosts.CONTENT_NEARBY_URI,
                new String[]{"post_id"},
                null, null, null);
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

    /**
     * Holds mListLockObject for the whole swap, so the lookup, the index and the replace all see
     * the same list. Only the first occurrence is replaced, at the same position: with [5, 9, 12]
     * and 9 → 40 the list becomes [5, 40, 12]. If oldPostId is absent, nothing is written and no
     * callback runs.
     */
    public void changePostId(final long oldPostId, final long newPostId) {
        synchronized (mListLockObject) {
            if (mList.contains(oldPostId)) {
                final ContentValues values = new ContentValues();
                values.put("post_id", newPostId);
                mApplicationContext.getContentResolver().update(TablePosts.CONTENT_NEARBY_URI,
                        values, "post_id = " + oldPostId, null);
                final int index = mList.indexOf(oldPostId);
                // Because index is an int, this call removes by position rather than by the Long
                // value.
                mList.remove(index);
                mList.add(index, newPostId);
                if (mCallbacks!=null && mCallbacks.size()>0){
                    for (IListCallback<Long> callback: mCallbacks){
                        if (callback instanceof IPostListCallback){
                            ((IPostListCallback)callback).onPostIdChange(oldPostId, newPostId);
                        }
                    }
                }
            }
        }
    }
}
