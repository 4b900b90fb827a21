package com.quadara.elnolin.android.request;

import com.quadara.elnolin.commons.http.entity.LikeFrom;

/**
 * Holds the like-from body; like LikeBaseRequest, doRequest sends nothing.
 */
public class LikeFromRequest extends LikeBaseRequest {

    private LikeFrom.Request mRequest;

    public void setRequest(LikeFrom.Request request) {
        mRequest = request;
    }
}
