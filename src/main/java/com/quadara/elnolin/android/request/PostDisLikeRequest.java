/*
 * Reports a disliked post through the older callback-style Retrofit service and turns the
 * asynchronous callback into this request's success or failure. setPostId must be called first,
 * because it builds the body that doRequest sends. PostDeleteRequest uses this class when it hides
 * a post.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.StatusResponse;

import retrofit.RetrofitError;

public class PostDisLikeRequest extends BaseRequest {

    private Request mRequest;

    public void setPostId(long postId) {
        mRequest = new Request();
        mRequest.post_id = postId;
    }

    public class Request {
        public long post_id;
    }

    @Override
    protected void doRequest() {
        mService.dislikePost(mRequest, new retrofit.Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, retrofit.client.Response response) {
                // Even when the call itself succeeds, the request fails if response(...) rejects
                // the returned status.
                if (response(statusResponse)) {
                    PostDisLikeRequest.this.success();
                } else {
                    PostDisLikeRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport and HTTP errors reported by Retrofit all map to failure.
                PostDisLikeRequest.this.failure();
            }
        });
    }
}
