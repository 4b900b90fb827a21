/*
 * Submits an SMS code check built from a ValidateRequest, keeps the server reply in mResponse and
 * maps the outcome of response() onto success() or failure(). setRequest must be called before
 * doRequest.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SMSVerificationRequest extends BaseRequest {

    private PhoneVerification.ValidateRequest mRequest;

    public void setRequest(PhoneVerification.ValidateRequest request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        mService.verifySMS(mRequest, new retrofit.Callback<DataResponse<PhoneVerification.ValidateResponse>>() {
            @Override
            public void success(DataResponse<PhoneVerification.ValidateResponse> validateResponseDataResponse, Response response) {
                // Kept on both branches, so a caller can inspect a rejected validation reply; a
                // RetrofitError instead leaves mResponse null.
                mResponse = validateResponseDataResponse;
                if (response(validateResponseDataResponse)) {
                    SMSVerificationRequest.this.success();
                } else {
                    SMSVerificationRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                SMSVerificationRequest.this.failure();
            }
        });
    }
}
