/*
 * Fetches the top-up product list and posts it as a PayRequestEvent with code 0. An unsuccessful
 * reply or an IOException posts postFailed(0) instead. CreateOrderRequest posts its results under
 * code 2 on the same event type.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.wallet.TopUp;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.pay.event.PayRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class GetProductListRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<TopUp.ProductRsp>> response = mServiceV2.getProducts().execute();
            if (response(response)) {
                TopUp.ProductRsp rsp = response.body().getData();
                PayRequestEvent.Build().post(0, rsp);
            } else {
                PayRequestEvent.Build().postFailed(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            PayRequestEvent.Build().postFailed(0);
        }
    }
}
