/*
 * Fetches a live room by id, sent as decimal text, and posts the Room as EVENT_LIVE_ROOM_INFO.
 * setRoomId sets the id, and an unset id is sent as "0".
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class GetLiveRoomRequest extends BaseRequest {

    private long roomId;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Room.InfoRsp>> response = mServiceV2.getRoomInfo("" + roomId).execute();
            if (response(response)) {
                Room room = response.body().getData().getRoom();
                // A successful reply that carries no room counts as a failure. It falls through to
                // postFailed, the same event an unsuccessful reply or an IOException produces.
                if(room != null) {
                    LiveRequestEvent.Build().post(LiveRequestEvent.EVENT_LIVE_ROOM_INFO, room);
                    return;
                }
            }
            LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_LIVE_ROOM_INFO);
        } catch (IOException e) {
            e.printStackTrace();
            LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_LIVE_ROOM_INFO);
        }
    }
}
