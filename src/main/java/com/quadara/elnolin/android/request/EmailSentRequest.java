/*
 * Asks the server to send a verification email, with the reply typed as a phone-verification
 * generate response. The reply is stored before it is judged, so callers can read it even after
 * failure. A network failure clears it instead.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmailSentRequest extends BaseRequest{
    /**
     * Request body holding only the email address, which is set through setEmail.
     */
    public static class Request {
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
        mService.sendEmailVerification(mRequest, new retrofit.Callback<DataResponse<PhoneVerification.GenerateResponse>>() {
            @Override
            public void success(DataResponse<PhoneVerification.GenerateResponse> dataResponse, Response response) {
                mResponse = dataResponse;
                // responseNToast from BaseRequest decides whether the reply counts as success.
                if (responseNToast(dataResponse)) {
                    EmailSentRequest.this.success();
                } else
                    EmailSentRequest.this.failure();
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                EmailSentRequest.this.failure();
            }
        });
    }


}
