/*
 * Asks the server to refresh a topic list through the older callback-based service, so doRequest
 * returns before any result arrives. The callback calls success() only when response() accepts the
 * status. A rejected status or a RetrofitError calls failure().
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.StatusResponse;

import retrofit.RetrofitError;

public class RefreshTopicListRequest extends BaseRequest{

    private Request mRequest;

    public void setRequest(Request request){
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        mService.refreshTopicList(mRequest, new retrofit.Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, retrofit.client.Response response) {
                // The callback's own methods are also named success and failure, so the outer
                // request's methods are called through RefreshTopicListRequest.this.
                if (response(statusResponse)) {
                    RefreshTopicListRequest.this.success();
                } else {
                    RefreshTopicListRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RefreshTopicListRequest.this.failure();
            }
        });
    }

    /**
     * This is the body sent to refreshTopicList. It carries a request id, a uid, and offset and
     * limit values.
     */
    public static class Request {
        private String requestId;
        private long uid;
        private long offset;
        private long limit;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getOffset() {
            return offset;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }

        public long getLimit() {
            return limit;
        }

        public void setLimit(long limit) {
            this.limit = limit;
        }
    }
}
