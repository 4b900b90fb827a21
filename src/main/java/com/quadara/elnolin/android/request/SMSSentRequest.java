/*
 * Sends the SMS verification call for the given GenerateRequest and judges the reply with
 * response(). It stores the reply in mResponse on both branches and nulls it on transport errors.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SMSSentRequest extends BaseRequest {

    private PhoneVerification.GenerateRequest mRequest;

    public void setRequest(PhoneVerification.GenerateRequest request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        mService.sendSMSVerification(mRequest, new retrofit.Callback<DataResponse<PhoneVerification.GenerateResponse>>() {
            @Override
            public void success(DataResponse<PhoneVerification.GenerateResponse> generateResponseDataResponse, Response response) {
                // Stored before the check, so the reply stays readable on this object after the
                // callback, whether accepted or not.
                mResponse = generateResponseDataResponse;
                if (response(generateResponseDataResponse)) {
                    SMSSentRequest.this.success();
                } else {
                    SMSSentRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                SMSSentRequest.this.failure();
            }
        });
    }
}
