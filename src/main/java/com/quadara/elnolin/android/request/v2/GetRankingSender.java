/*
 * Fetches the sender ranking list and reports only through LiveRequestEvent under
 * EVENT_RANKING_LIST_SENDER. It posts the list on a usable reply and a failed event on any other
 * outcome; success and failure are not called.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.live.Ranking;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class GetRankingSender extends BaseRequest {
    /**
     * Set through setRequest before running; sent unchanged.
     */
    private Ranking.SenderReq mRequest;

    public void setRequest(Ranking.SenderReq request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Ranking.SenderRsp>> response = mServiceV2.getRankingSender(mRequest).execute();
            // Becomes true only after a 200 status, a passing response check and a non-null list,
            // so a null data part or list ends in exactly one failed post.
            boolean success = false;
            if (response.code() == 200) {
                mResponse = response.body();
                if (response(mResponse)) {
                    Ranking.SenderRsp senderRsp = response.body().getData();
                    if (senderRsp != null && senderRsp.getList() != null) {

                        success = true;
                        LiveRequestEvent.Build().post(LiveRequestEvent.EVENT_RANKING_LIST_SENDER, senderRsp.getList());
                    }
                }
            }
            if (!success) {
                LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_RANKING_LIST_SENDER);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_RANKING_LIST_SENDER);
        }
    }
}
