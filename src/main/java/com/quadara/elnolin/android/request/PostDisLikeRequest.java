package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

/**
 * Carries the id of a hidden post inside a Request object.
 */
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

    }
}
