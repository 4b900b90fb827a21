/*
 * Keeps comment lists per key, with at most five lists held in a shared LruCache; a sixth key
 * evicts the least recently used list. It has no storage of its own: adding, removing, clearing
 * and reading from the database do nothing, and get returns null. Removing a comment drops it from
 * the list. Then, on a background thread, the post presenter is updated and comments with flag 0
 * get a server delete request.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;
import android.util.LruCache;

import co.elnolin.commons.http.post.Comment;

import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.request.PostCommentDeleteRequest;
import com.quadara.elnolin.android.utils.NumberUtils;

import java.util.List;

public class PostCommentCache extends BaseListPresenter<IPostComment> {

    private static LruCache<String, PostCommentCache> mCommentCacheList;

    /**
     * The LruCache is created on the first call. A key already held returns its existing list; any
     * other key gets a new list that may evict the oldest one.
     */
    public static PostCommentCache createPosstCommentCache(Context context, String key) {
        PostCommentCache cache;
        if (mCommentCacheList != null) {
            cache = mCommentCacheList.get(key);
            if (cache == null) {
                cache = new PostCommentCache(context);
                mCommentCacheList.put(key, cache);
            }
            return cache;
        } else {
            mCommentCacheList = new LruCache<String, PostCommentCache>(5);
            cache = new PostCommentCache(context);
            mCommentCacheList.put(key, cache);
            return cache;
        }
    }

    @Override
    public IPostComment get(String key) {
        return null;
    }

    private PostCommentCache(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(IPostComment item) {
    }

    @Override
    public void remove(final IPostComment iPostComment) {
        // The list removal happens first on the caller's thread; the presenter update and the
        // network delete follow on a worker thread.
        super.remove(iPostComment);
        postThread(new Runnable() {

            @Override
            public void run() {
                // deleteComment is given the comment's post id, parsed to a long.
                PostPresenter.getInstace(mApplicationContext).deleteComment(
                        NumberUtils.getLong(iPostComment.getPostId()));
                // Only comments with flag 0 are deleted on the server; any other flag is removed
                // locally only.
                if (iPostComment.getFlag() == 0) {
                    PostCommentDeleteRequest request = new PostCommentDeleteRequest();
                    Comment.DeleteReq req = new Comment.DeleteReq();
                    req.setCid(iPostComment.getId());
                    req.setPid(NumberUtils.getLong(iPostComment.getPostId()));
                    request.setRequest(req);
                    request.run();
                }
            }
        });
    }

    @Override
    protected void onRemove(IPostComment item) {
    }

    @Override
    protected void onClear() {
    }

    /**
     * Returns null instead of an empty list.
     */
    @Override
    protected List readFromDb() {
        return null;
    }

}
