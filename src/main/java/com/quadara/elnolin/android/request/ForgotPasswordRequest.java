/*
 * Sends a forgot-password request and reports success only when the reply code is 0. The reply is
 * kept in mResponse in either case, so callers can read the code after failure. A network failure
 * clears it.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.ForgotPassword;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordRequest extends BaseRequest{
    private ForgotPassword.Request mRequest;
    public void setRequest(ForgotPassword.Request request) {
        mRequest = request;
    }
    @Override
    protected void doRequest() {
        mService.forgotPassword(mRequest, new retrofit.Callback<DataResponse<ForgotPassword.Response>>() {
            @Override
            public void success(DataResponse<ForgotPassword.Response> dataResponse, Response response) {
                mResponse = dataResponse;
                // The code is checked directly rather than through a BaseRequest helper: 0 means
                // success, and any other value goes to failure.
                if (dataResponse.getCode() == 0)
                ForgotPasswordRequest.this.success();
                else
                    ForgotPasswordRequest.this.failure();
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                ForgotPasswordRequest.this.failure();
            }
        });
    }

}
