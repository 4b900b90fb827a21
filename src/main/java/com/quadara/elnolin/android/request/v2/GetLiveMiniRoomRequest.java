/*
 * Fetches mini room data for a host, sending the uid as decimal text, and posts it as
 * EVENT_LIVE_ROOM_MINI. setHostUid should run first, since an unset host is sent as "0".
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class GetLiveMiniRoomRequest extends BaseRequest {

    private long hostUid;

    public void setHostUid(long hostUid) {
        this.hostUid = hostUid;
    }

    @Override
    protected void doRequest() {

        try {
            Response<DataResponse<Room.MiniRsp>> response = mServiceV2.getMiniRoom("" + hostUid).execute();

            // An unsuccessful reply or an IOException posts nothing, so listeners get no failure
            // event from this request.
            if (response(response)) {

                Room.MiniRsp miniRsp = response.body().getData();

                LiveRequestEvent.Build().post(LiveRequestEvent.EVENT_LIVE_ROOM_MINI, miniRsp);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
