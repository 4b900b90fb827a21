/*
 * Requests the questions for a SyncQARequest and reports only whether the call worked. A body that
 * response accepts leads to success, while a rejected body or a RetrofitError leads to failure.
 * The SyncQAResponse payload is dropped here, and setRequest has to be called before doRequest,
 * which sends the stored field unchanged.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.popquiz.SyncQARequest;
import com.quadara.elnolin.commons.http.entity.popquiz.SyncQAResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetMy5SecretsQuestionsRequest extends BaseRequest {

    private SyncQARequest request;

    public void setRequest(SyncQARequest request) {
        this.request = request;
    }

    @Override
    protected void doRequest() {
        mService.getMy5SecretsQuestions(request, new retrofit.Callback<DataResponse<SyncQAResponse>>() {
            @Override
            public void success(DataResponse<SyncQAResponse> syncQAResponseDataResponse, Response response) {
                if(response(syncQAResponseDataResponse)){
                    GetMy5SecretsQuestionsRequest.this.success();
                }else{
                    GetMy5SecretsQuestionsRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GetMy5SecretsQuestionsRequest.this.failure();
            }
        });
    }
}
