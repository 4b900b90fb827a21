/*
 * Posts the typed text as topic and keeps the names from the reply in mData. After success,
 * getData returns them. Both failure paths clear mData, so after a failed search a caller never
 * reads an earlier search's names.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Looks up topic names that match what the user typed.
 */
public class SearchTopicListRequest extends BaseRequest {

    private Request mRequest;
    private List<String> mData;

    public void setRequest(Request request) {
        mRequest = request;
    }

    /**
     * Names of the last successful reply; null before one arrives or after a failure.
     */
    public List<String> getData() {
        return mData;
    }

    @Override
    protected void doRequest() {
        mService.searchTopicList(mRequest, new retrofit.Callback<DataResponse<Response>>() {
            @Override
            public void success(DataResponse<Response> dataResponse, retrofit.client.Response response) {
                if (dataResponse(dataResponse)) {
                    // getTopics can itself be null on an accepted reply, so a null from getData
                    // does not always mean the search failed.
                    mData = dataResponse.getData().getTopics();
                    SearchTopicListRequest.this.success();
                } else {
                    // mData is cleared before failure() fires, so failure listeners already see
                    // null.
                    mData = null;
                    SearchTopicListRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport errors clear the data in the same way as a rejected reply.
                mData = null;
                SearchTopicListRequest.this.failure();
            }
        });
    }

    /**
     * The body carries only the search text.
     */
    public static class Request {
        private String topic;

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }

    public static class Response {
        private List<String> topics;

        public List<String> getTopics() {
            return topics;
        }
    }
}
