/*
 * Submits an email verification to the server. The request body is the phone validation request
 * plus an email field. The reply is stored in mResponse before it is judged by response from
 * BaseRequest. A network failure clears the reply and reports failure.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmailVerificationRequest extends BaseRequest{

    /**
     * Inherits all fields of the phone validation request and adds email, so a single body carries
     * both.
     */
    public static class Request extends PhoneVerification.ValidateRequest{
        private String email;
        public void setEmail(String email) {
            this.email = email;
        }
    }

    private Request mRequest;
    public void setRequest(Request request) {
        mRequest = request;
    }
    @Override
    protected void doRequest() {
        mService.verifyEmail(mRequest, new retrofit.Callback<DataResponse<PhoneVerification.ValidateResponse>>() {
            @Override
            public void success(DataResponse<PhoneVerification.ValidateResponse> dataResponse, Response response) {
                mResponse = dataResponse;
                // This check uses response, unlike the sending request, which uses responseNToast.
                if (response(dataResponse)) {
                    EmailVerificationRequest.this.success();
                } else
                    EmailVerificationRequest.this.failure();

            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                EmailVerificationRequest.this.failure();
            }
        });
    }

}
