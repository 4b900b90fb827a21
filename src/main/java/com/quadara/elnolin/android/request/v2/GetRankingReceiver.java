/*
 * Fetches the receiver ranking list and reports the result only through LiveRequestEvent, never
 * through success or failure. Each call posts exactly one event under EVENT_RANKING_LIST_RECEIVER:
 * the list when the reply is usable, and a failed post otherwise.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.live.Ranking;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class GetRankingReceiver extends BaseRequest {
    /**
     * Must be set through setRequest before running; it is sent as given.
     */
    public Ranking.ReceiverReq mRequest;

    public void setRequest(Ranking.ReceiverReq request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Ranking.ReceiverRsp>> response = mServiceV2.getRankingReceiver(mRequest).execute();
            // Stays false unless the status is 200, the body passes response, and both the data
            // and its list are non-null; an empty list still counts as success.
            boolean success = false;
            if (response.code() == 200) {
                mResponse = response.body();
                if (response(mResponse)) {
                    Ranking.ReceiverRsp receiverRsp = response.body().getData();
                    if (receiverRsp != null && receiverRsp.getList() != null) {
                        success = true;
                        LiveRequestEvent.Build().post(LiveRequestEvent.EVENT_RANKING_LIST_RECEIVER, receiverRsp.getList());
                    }
                }
            }
            if (!success) {
                LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_RANKING_LIST_RECEIVER);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_RANKING_LIST_RECEIVER);
        }
    }
}
