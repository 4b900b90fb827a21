/*
 * Sends a like for a live room using a request the caller built. The reply is discarded, network
 * errors are only printed, and no success or failure callback is raised.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class LikeLiveRequest extends BaseRequest {
    private Room.LikeReq req;

    public void setReqeust(Room.LikeReq req) {
        this.req = req;
    }

    @Override
    protected void doRequest() {
        try {
            mServiceV2.likeLive(req).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
