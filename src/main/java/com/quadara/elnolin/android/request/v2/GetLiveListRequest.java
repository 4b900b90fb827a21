/*
 * Fetches one page of live rooms and posts the list as a LiveRequestEvent with EVENT_LIVE_LIST.
 * setOffset must run first. Every other path ends in postFailed with the same code: a non-200
 * code, a failed body check, null data or a null list, or an IOException.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class GetLiveListRequest extends BaseRequest {
    private Room.ListReq mRequest;

    /**
     * The argument is used as the page number, and the page size is fixed at 20, so setOffset(2)
     * asks for page number 2 with 20 rooms per page.
     */
    public void setOffset(int offset) {
        mRequest = new Room.ListReq();
        mRequest.setPageNumber(offset);
        mRequest.setPageSize(20);
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Room.ListRsp>> liveListRsp = mServiceV2.getLiveList(mRequest).execute();

            if (liveListRsp.code() == 200) {
                mResponse = liveListRsp.body();
                if(response(mResponse)) {
                    Room.ListRsp listRsp = liveListRsp.body().getData();
                    if(listRsp != null && listRsp.getList() != null) {
                        LiveRequestEvent.Build().post(LiveRequestEvent.EVENT_LIVE_LIST, listRsp.getList());
                        // Returning here skips the shared postFailed below, which handles every
                        // path that does not post the list.
                        return;
                    }
                }
            }

            LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_LIVE_LIST);
        } catch (IOException e) {
            e.printStackTrace();
            LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_LIVE_LIST);
        }
    }
}
