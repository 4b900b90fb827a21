/*
 * Sends a gift in a live room and reports only through LiveRequestEvent under EVENT_GIFT_SEND. A
 * success post carries the gift passed to setRequest and the reply body, and any other outcome
 * posts a failure. success and failure are not called.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class SendGiftRequest extends BaseRequest {
    private Gift.SendReq mRequest;
    /**
     * Attached to the success event so listeners know which gift was sent; it is not sent to the
     * server.
     */
    private Gift mGift;

    public void setRequest(Gift.SendReq request, Gift gift) {
        mRequest = request;
        mGift = gift;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Gift.SendRsp>> response = mServiceV2.sendGift(mRequest).execute();
            boolean success = false;
            // Here response checks the raw Retrofit Response, while the ranking requests check the
            // body.
            if (response(response)) {
                DataResponse<Gift.SendRsp> sendRsp = response.body();
                if (sendRsp != null) {
                    success = true;
                    LiveRequestEvent event = LiveRequestEvent.Build();
                    event.setGift(mGift);
                    event.post(LiveRequestEvent.EVENT_GIFT_SEND, sendRsp);
                }
            }
            // Every path that is not a success posts exactly one id 6 failure, with the reply
            // (LiveChatPresenter and LiveActivity read its code, e.g. PAY_COIN_NOT_ENOUGH).
            if (!success)
                LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_GIFT_SEND, response.body());
        } catch (IOException e) {
            e.printStackTrace();
            // A network error leaves no reply, so the failure is posted without a body.
            LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_GIFT_SEND);
        }
    }
}
