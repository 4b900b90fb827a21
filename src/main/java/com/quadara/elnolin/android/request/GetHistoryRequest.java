/*
 * Fetches history with the request object given to setRequest and reports only whether it worked.
 * When response accepts the envelope, success is called; when it rejects it or Retrofit reports an
 * error, failure is called. The returned HistoryNew.Response data is not stored or passed on.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.HistoryNew;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetHistoryRequest extends BaseRequest {

    private HistoryNew.Request request;
    public void setRequest(HistoryNew.Request request) {
        this.request = request;
    }

    @Override
    protected void doRequest() {
        // doRequest sends whatever request holds, so setRequest has to be called before the
        // request runs.
        mService.getHistory(request, new retrofit.Callback<DataResponse<HistoryNew.Response>>() {
            @Override
            public void success(DataResponse<HistoryNew.Response> responseDataResponse,
                                Response response) {
                if(response(responseDataResponse)){
                    GetHistoryRequest.this.success();
                }else{
                    GetHistoryRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GetHistoryRequest.this.failure();
            }
        });
    }
}
