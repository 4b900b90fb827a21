/*
 * Asks the server to send an SMS verification code for the given GenerateRequest and keeps the
 * reply in mResponse. It makes the same service call as SMSSentRequest but judges the reply with
 * responseNToast instead of response().
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SMSSentNewRequest extends BaseRequest {

    private PhoneVerification.GenerateRequest mRequest;

    public void setRequest(PhoneVerification.GenerateRequest request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        mService.sendSMSVerification(mRequest, new retrofit.Callback<DataResponse<PhoneVerification.GenerateResponse>>() {
            @Override
            public void success(DataResponse<PhoneVerification.GenerateResponse> generateResponseDataResponse, Response response) {
                mResponse = generateResponseDataResponse;
                // responseNToast decides the branch here. A false result leads to failure() while
                // mResponse still holds the reply for the caller.
                if (responseNToast(generateResponseDataResponse)) {
                    SMSSentNewRequest.this.success();
                } else {
                    SMSSentNewRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                SMSSentNewRequest.this.failure();
            }
        });
    }
}
