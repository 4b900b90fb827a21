/*
 * Tells the server the user left the given host's live room, without waiting on the result: the
 * reply is ignored and an IOException is only logged.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class LeaveLiveRequest extends BaseRequest {
    private Room.LeaveReq req;

    /**
     * Each call replaces the request, and the host uid is sent as the anchor id.
     */
    public void setHostUid(long hostUid) {
        req = new Room.LeaveReq();
        req.setAnchorId(hostUid);
    }

    @Override
    protected void doRequest() {
        try {
            mServiceV2.leaveLive(req).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
