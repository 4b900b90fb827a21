/*
 * Holds an image id, inside a reusable nested Request bean, and an image url, both set through
 * setRequest.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class SetCharmPictureRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }

    private Request mRequest;
    private String mUrl;

    public void setRequest(long imageId, String url) {
        // The bean is created once and then reused, so later calls overwrite only imageId.
        if (mRequest == null) {
            mRequest = new Request();
        }
        mRequest.imageId = imageId;
        mUrl = url;
    }

    public static class Request {
        public long imageId;
    }
}
