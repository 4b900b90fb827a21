/*
 * Asks the server whether a social login identity is known. Any server reply is stored in
 * mResponse and reported as success, whatever its code, so callers must inspect the response
 * themselves. Only a network failure clears mResponse and reports failure.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.SocialLogin;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckSocialIdRequest extends BaseRequest{
    private SocialLogin.Request request;

    public void setRequest(SocialLogin.Request request) {
        this.request = request;
    }


    @Override
    protected void doRequest() {
        mService.checkSocialId(request, new retrofit.Callback<DataResponse<SocialLogin.Response>>() {
            @Override
            public void success(DataResponse<SocialLogin.Response> dataResponse, Response response) {
                // Unlike the other requests, no response code check happens here.
                mResponse = dataResponse;
                CheckSocialIdRequest.this.success();
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                CheckSocialIdRequest.this.failure();
            }
        });
    }
}
