/*
 * Deletes or hides a post. A request built from a database row by create goes straight to the base
 * run. doRequest calls the delete endpoint and, on success, removes the post's notifications
 * locally. A request built with setRequest takes its own path in run. A delete marks the post
 * state 2 locally and passes onward only when the post was not already in state 1. A hide sets the
 * local flag, 2 when reported and 1 otherwise, and sends a dislike request instead of a delete.
 */
package com.quadara.elnolin.android.request;

import android.database.Cursor;
import android.util.Log;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.NotificationDBHelper;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;

import java.io.IOException;

public class PostDeleteRequest extends BaseRequest {

    public static final int TYPE_HIDE = 0;
    public static final int TYPE_DELETE = 1;

    /**
     * This stays a delete unless setRequest passes TYPE_HIDE.
     */
    private int mType = TYPE_DELETE;
    /**
     * Only create sets this, and it makes run skip the local state handling.
     */
    boolean createFromDb = false;

    private Post.DeleteReq mRequest;
    long timestamp;
    private boolean isReport;

    /**
     * The cursor must sit on a row with post_id and created_time columns.
     */
    public static PostDeleteRequest create(Cursor cursor) {
        long postId = cursor.getLong(cursor.getColumnIndex("post_id"));
        PostDeleteRequest postDeleteRequest = new PostDeleteRequest();
        postDeleteRequest.mRequest = new Post.DeleteReq();
        postDeleteRequest.mRequest.setPid(postId);
        postDeleteRequest.createFromDb = true;
        postDeleteRequest.timestamp = cursor.getLong(cursor.getColumnIndex("created_time"));
        return postDeleteRequest;
    }

    public void setRequest(int type, int dbIndex, Post.DeleteReq request) {
        this.mType = type;
        this.mRequest = request;
    }

    public void setRequest(int type, int dbIndex, Post.DeleteReq request, boolean isReport) {
        this.mType = type;
        this.mRequest = request;
        this.isReport = isReport;
    }

    @Override
    public void run() {
        if (!createFromDb) {
            if (mType == TYPE_DELETE) {
                PostBean bean = PostPresenter.getInstace(mAppContext).getPostById(mRequest.getPid(), false);
                // A post already in state 1 only has its local state changed to 2, and no further
                // request is made. Any other post, including one not found, is set to 2 and then
                // handed to the base run.
                if (bean != null && bean.getState() == 1) {
                    Log.i("Retrofit", "delete state = " + bean.getState());
                    PostPresenter.getInstace(mAppContext).changeState(mRequest.getPid(), 2);
                } else {
                    PostPresenter.getInstace(mAppContext).changeState(mRequest.getPid(), 2);
                    super.run();
                }
            } else if (mType == TYPE_HIDE) {
                // A non-positive post id is ignored, with no local change and no dislike request.
                if (mRequest.getPid() <= 0) return;
                if (isReport) {
                    PostPresenter.getInstace(mAppContext).changeFlag(mRequest.getPid(), 2);
                } else {
                    PostPresenter.getInstace(mAppContext).changeFlag(mRequest.getPid(), 1);
                }
                final PostDisLikeRequest request = new PostDisLikeRequest();
                request.setPostId(mRequest.getPid());
                // The dislike request runs in the current thread. On this hide path, this request
                // itself never calls success or failure.
                request.run();
            }
        } else {
            super.run();
        }
    }

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.deletePost(mRequest).execute())) {
                NotificationDBHelper.getInstance(mAppContext).deleteByPostid(mRequest.getPid(), true);
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
