/*
 * Reports a post through the older callback-based retrofit API. doRequest hands the stored Request
 * to mService.reportPost and maps the callback to BaseRequest success or failure, so setRequest
 * must run first.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.StatusResponse;

import retrofit.RetrofitError;

public class ReportPostRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        mService.reportPost(request, new retrofit.Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, retrofit.client.Response response) {
                // A call that reaches the server still fails when response(statusResponse) rejects
                // the status, so each answer ends in exactly one of success() or failure().
                if (response(statusResponse)) {
                    // Qualified with ReportPostRequest.this because the anonymous Callback
                    // declares its own success and failure methods.
                    ReportPostRequest.this.success();
                } else {
                    ReportPostRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ReportPostRequest.this.failure();
            }
        });
    }

    @Override
    protected void failure() {
        super.failure();
    }


    private Request request;

    public void setRequest(Request request){
        this.request = request;
    }

    public static class Request{
        public void setPost_id(long post_id) {
            this.post_id = post_id;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        private long post_id ;
        private String reason;
    }
}
