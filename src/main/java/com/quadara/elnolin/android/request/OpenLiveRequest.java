/*
 * Builds and holds a request object pairing a user id with a status of 1; each call to setRequest
 * replaces the earlier request.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class OpenLiveRequest extends BaseRequest {
    private Request mRequest;

    public void setRequest(String id) {
        mRequest = new Request();
        mRequest.uid = id;
        mRequest.status = 1;
    }

    @Override
    protected void doRequest() {
    }

    public static class Request {
        public String uid;
        public int status;
    }
}
