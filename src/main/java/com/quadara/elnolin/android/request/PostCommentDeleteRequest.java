/*
 * Deletes a post comment on the server using the request given through setRequest, and runs the
 * call synchronously inside doRequest. The outcome is reported through success or failure.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.post.Comment;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class PostCommentDeleteRequest extends BaseRequest {

    private Comment.DeleteReq mRequest;

    public void setRequest(final Comment.DeleteReq request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        try {
            // An IOException from execute() is printed and reported as failure.
            if (responseNotToast(mServiceV2.deletePostComment(mRequest).execute())) {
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
