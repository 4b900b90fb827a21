/*
 * Tells the server that a post has been read, without waiting on the outcome. The response is
 * ignored, neither success() nor failure() is called, and an IOException only prints its stack
 * trace.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class ReadPostRequest extends BaseRequest {

    private Post.ReadReq mRequest;

    public void setRequest(long pid, PostType type){
        mRequest = new Post.ReadReq();
        mRequest.setPid(pid);
        mRequest.setType(type);
    }

    @Override
    protected void doRequest() {
        try {
            mServiceV2.readPost(mRequest).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
