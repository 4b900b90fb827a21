/*
 * Fetches a single post by id on the current thread through ServerManager.getService() rather than
 * mServiceV2. A usable post is pushed into PostPresenter, which updates the copy held there.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.server.ServerManager;

import java.io.IOException;

import retrofit2.Response;

public class GetPostByIdRequest extends PostBaseRequest {
    private long postId;
    /**
     * Starts false and is exposed through isRemove().
     */
    boolean isRemove = false;

    /**
     * Must run before doRequest; the default of 0 would be sent otherwise.
     */
    public void setRequest(long postId) {
        this.postId = postId;
    }

    public boolean isRemove() {
        return isRemove;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Post>> response = ServerManager.getService().getPostById(postId).execute();
            if (response(response)) {
                Post data = response.body().getData();
                // A reply with no data, or with a uid of 0 or less, counts as failure, so an empty
                // post never overwrites the stored one.
                if (data != null && data.getUid() > 0) {
                    // Keyed by the pid in the reply rather than the requested postId.
                    PostPresenter.getInstace(mAppContext).updatePost(data.getPid(), data);
                    success();
                } else {
                    failure();
                }
            } else failure();
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
