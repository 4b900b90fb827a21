/*
 * Tells the server the user joined an anchor's live room. The reply is ignored, an IOException is
 * only logged, and no success or failure is raised.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class JoinLiveRequest extends BaseRequest {
    private Room.JoinReq req;

    /**
     * Builds a fresh request on each call, so only the last anchor id set is sent.
     */
    public void setRequest(Long anchorId) {
        this.req = new Room.JoinReq();
        req.setAnchorId(anchorId);
    }

    @Override
    protected void doRequest() {
        try {
            mServiceV2.joinRoom(req).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
