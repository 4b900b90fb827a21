/*
 * Holds a nested Request carrying a profile image url, stored through setRequest, for a
 * BaseRequest whose doRequest is empty.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class UpdateKuplayProfileRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }

    private Request mRequest;

    public void setRequest(Request requests) {
        this.mRequest = requests;
    }

    public static class Request {
        public String profileImageUrl;
    }
}
