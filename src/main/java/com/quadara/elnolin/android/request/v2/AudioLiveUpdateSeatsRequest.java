/*
 * Sends a seat update for an audio live room. setData must run before doRequest. The reply is not
 * checked and no success or failure is reported; an IOException is only logged.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class AudioLiveUpdateSeatsRequest extends BaseRequest {

    private Room.JoinSeatReq req;

    public void setData(String seats) {
        req = new Room.JoinSeatReq();
        req.setSeats(seats);
    }
    @Override
    protected void doRequest() {
        try {
            mServiceV2.updateSeats(req).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
