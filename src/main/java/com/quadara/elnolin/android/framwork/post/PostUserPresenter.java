/*
 * Keeps one post-ID list per user id, read from the provider at TablePost.CONTENT_URI, filtered by
 * that uid and sorted newest first. A static map caches one presenter per uid:
 * createPostUserPresenter returns the cached one or builds and stores a new one, and
 * destoryPresenter tears it down and drops it. The add, remove and clear hooks store nothing, and
 * changePostId only edits the in-memory list.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.IPostListCallback;
import com.quadara.elnolin.android.cache.PostLoadingCache;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostUserPresenter extends BaseListPresenter<Long> {

    /**
     * Null until the first create call. All access goes through the two synchronized static
     * methods.
     */
    private static HashMap<String, PostUserPresenter> mMaps;
    private String uid;

    protected PostUserPresenter(final Context context, final String uid) {
        super(context);
        this.uid = uid;
    }

    /**
     * Synchronized on the class together with destoryPresenter, so two callers passing the same
     * uid get the same presenter.
     */
    public static synchronized PostUserPresenter createPostUserPresenter(final Context context, final String uid) {
        PostUserPresenter presenter;
        if (mMaps != null) {
            presenter = mMaps.get(uid);
            if (presenter == null) {
                presenter = new PostUserPresenter(context, uid);
                mMaps.put(uid, presenter);
            }
        } else {
            mMaps = new HashMap<String, PostUserPresenter>();
            presenter = new PostUserPresenter(context, uid);
            mMaps.put(uid, presenter);
        }


        return presenter;
    }

    public static synchronized void destoryPresenter(final String uid) {
        if (mMaps != null) {
            final PostUserPresenter presenter = mMaps.get(uid);
            if (presenter != null) {
                // destory() runs before the entry is removed, so a later create with this uid
                // builds a new presenter. An unknown uid does nothing.
                presenter.destory();
                mMaps.remove(uid);
            }
        }
    }

    @Override
    protected void onAdd(final Long o) {

    }

    @Override
    protected void onRemove(final Long o) {

    }

    @Override
    protected void onClear() {

    }

    @Override
    public void clear() {
        super.clear();
        // Uses the signed-in account's uid from UtilsFactory, not this presenter's uid field. The
        // re-add runs only after super.clear(), so the restored IDs are not wiped.
        final List<Long> list = PostLoadingCache.getList(UtilsFactory.accountUtils().getUid());
        if (list != null && list.size() > 0) addAll(list, false);
    }

    @Override
    protected List<Long> readFromDb() {

        // The uid is bound as a query argument; uid + "" passes the text "null" when uid is null.
        final List<Long> postIds = new ArrayList<>();

        // only this user's posts, newest first
        final Cursor cursor = mApplicationContext.getContentResolver().query(TablePost.CONTENT_URI,
                new String[]{"post_id"},
                "sending <> 2 and flag not in(1,2) and type < 8  and uid = ?",
                new String[]{uid + ""},
                "created_time DESC");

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

    public void changePostId(final long oldPostId, final long newPostId) {
        // Returns early when the list is not loaded. No row is written here: only the first
        // matching index is replaced in place, and only IPostListCallback listeners are told.
        if (mList == null) return;
        if (mList.contains(oldPostId)) {
            final int index = mList.indexOf(oldPostId);
            mList.remove(index);
            mList.add(index, newPostId);
            if (mCallbacks != null && mCallbacks.size() > 0) {
                for (final IListCallback<Long> callback : mCallbacks) {
                    if (callback instanceof IPostListCallback) {
                        ((IPostListCallback) callback).onPostIdChange(oldPostId, newPostId);
                    }
                }
            }
        }
    }
}
