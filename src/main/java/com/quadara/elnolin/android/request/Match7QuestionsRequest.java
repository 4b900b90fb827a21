/*
 * Fetches the Match7 questions for the request given to setRequest and reports the outcome only as
 * success() or failure().
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Match7Questions;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Match7QuestionsRequest extends BaseRequest {

    private Match7Questions.Request request;

    public void setRequest(Match7Questions.Request request) {
        this.request = request;
    }

    @Override
    protected void doRequest() {
        mService.getMatch7Questions(request, new retrofit.Callback<DataResponse<Match7Questions.Response>>() {
            @Override
            public void success(DataResponse<Match7Questions.Response> match7QuestionsResponseDataResponse, Response response) {
                // mResponse is not assigned here, unlike in the login requests, so the questions
                // payload is not kept on this object; response() alone decides the branch.
                if(response(match7QuestionsResponseDataResponse)){
                    Match7QuestionsRequest.this.success();
                }else{
                    Match7QuestionsRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Match7QuestionsRequest.this.failure();
            }
        });
    }
}
