/*
 * Loads the gift list and reports the outcome through success() or failure(). The reply body is
 * kept in the inherited mResponse rather than processed here.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

import retrofit2.Response;

public class GetGiftRequest extends BaseRequest {
    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Gift.ListRsp>> giftListRsp = mServiceV2.getGiftList().execute();

            // Only HTTP 200 is checked here. A 200 whose body fails response() fires
            // failure.
            if (giftListRsp.code() == 200) {
                // The body is stored before response() checks it, so mResponse holds it whether or
                // not the check passes.
                mResponse = giftListRsp.body();
                if(response(mResponse)) {
                    success();
                } else {
                    failure();
                }
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
