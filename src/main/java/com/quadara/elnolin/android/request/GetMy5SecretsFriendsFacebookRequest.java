/*
 * Sends an FbResultRequest to getMy5SecretsFriendsFacebook and turns the outcome into the base
 * request's success or failure. The response body is checked with response, and nothing from
 * FbResultResponse is saved or handed to a caller. setRequest must be called before the request
 * runs, because doRequest sends the stored field as it is.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.popquiz.FbResultRequest;
import com.quadara.elnolin.commons.http.entity.popquiz.FbResultResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetMy5SecretsFriendsFacebookRequest extends BaseRequest {

    private FbResultRequest request;

    public void setRequest(FbResultRequest request) {
        this.request = request;
    }

    @Override
    protected void doRequest() {
        mService.getMy5SecretsFriendsFacebook(request, new retrofit.Callback<DataResponse<FbResultResponse>>() {
            @Override
            public void success(DataResponse<FbResultResponse> fbResultResponseDataResponse, Response response) {
                // A body that response rejects is treated the same as a network error.
                if(response(fbResultResponseDataResponse)){
                    GetMy5SecretsFriendsFacebookRequest.this.success();
                }else{
                    GetMy5SecretsFriendsFacebookRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GetMy5SecretsFriendsFacebookRequest.this.failure();
            }
        });
    }
}
