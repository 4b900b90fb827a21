/*
 * Creates a top-up order for the product id that setRequest stores, so setRequest must run first.
 * The outcome goes out as a PayRequestEvent with code 2. On success it carries the response data.
 * An unsuccessful reply or an IOException both post postFailed(2).
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.wallet.TopUp;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.pay.event.PayRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class CreateOrderRequest extends BaseRequest {

    private TopUp.CreateOrderReq req;

    public void setRequest(int pid) {
        req = new TopUp.CreateOrderReq();
        req.setPid(pid);
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<TopUp.CreateOrderRsp>> response = mServiceV2.createOrder(req).execute();
            if (response(response)) {
                TopUp.CreateOrderRsp rsp = response.body().getData();
                PayRequestEvent.Build().post(2, rsp);
            } else {
                PayRequestEvent.Build().postFailed(2);
            }
        } catch (IOException e) {
            e.printStackTrace();
            PayRequestEvent.Build().postFailed(2);
        }
    }
}
