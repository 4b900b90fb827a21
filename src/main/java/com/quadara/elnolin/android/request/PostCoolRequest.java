/*
 * Sends a "cool" for a post to the v2 service. The request is built either from a queued database
 * row through create, or directly through setRequest. On an accepted reply it passes the post id
 * to the point utility and then reports success. A rejected reply or an IOException reports
 * failure.
 */
package com.quadara.elnolin.android.request;

import android.database.Cursor;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class PostCoolRequest extends BaseRequest {
    private Post.LikeReq mRequest;
    private int mDbId;
    private String mSequence;

    /**
     * The cursor must sit on a row with post_id, uid, _id, timestamp and image_url columns. The
     * row's uid column is stored as the request's cid.
     */
    public static PostCoolRequest create(Cursor cursor) {
        PostCoolRequest postCoolRequest = new PostCoolRequest();
        postCoolRequest.mRequest = new Post.LikeReq();
        postCoolRequest.mRequest.setPid(cursor.getLong(cursor.getColumnIndex("post_id")));
        postCoolRequest.mRequest.setCid(cursor.getLong(cursor.getColumnIndex("uid")));
        postCoolRequest.mDbId = cursor.getInt(cursor.getColumnIndex("_id"));
        // This is string concatenation, not addition: account uid "12" and timestamp 1000 give
        // "121000".
        postCoolRequest.mSequence = UtilsFactory.accountUtils().getUid() + cursor.getLong(cursor.getColumnIndex("timestamp"));
        postCoolRequest.mRequest.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
        return postCoolRequest;
    }

    /**
     * Unlike create, the sequence here is built from the current time rather than a stored row
     * timestamp.
     */
    public void setRequest(int dbIndex, Post.LikeReq request) {
        mRequest = request;
        mSequence = UtilsFactory.accountUtils().getUid() + UtilsFactory.timestampUtils().getTime();
    }

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.addPostCool(mRequest).execute())) {
                UtilsFactory.PointUtils().sendPostCool(mRequest.getPid());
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
