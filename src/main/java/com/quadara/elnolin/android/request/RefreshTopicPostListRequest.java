/*
 * First step of a two-step post load for one topic. The filled Request is posted, and only a
 * status comes back, with no posts. A later TopicPostListRequest carrying the same requestId reads
 * the prepared page. The outcome goes to the base class's success() or failure().
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.StatusResponse;

import retrofit.RetrofitError;

/**
 * Has the server prepare a page of one topic's posts near the given place, under a request id
 * that TopicPostListRequest then reads.
 */
public class RefreshTopicPostListRequest extends BaseRequest {

    private Request mRequest;

    public void setRequest(Request request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        mService.refreshTopicPostList(mRequest, new retrofit.Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, retrofit.client.Response response) {
                if (response(statusResponse)) {
                    // Nothing from the reply is kept; success only means the server accepted the
                    // request.
                    RefreshTopicPostListRequest.this.success();
                } else {
                    // A status that response() rejects is treated like a transport error.
                    RefreshTopicPostListRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RefreshTopicPostListRequest.this.failure();
            }
        });
    }

    /**
     * Owner uid, topic, place and an offset/limit paging window, tied to the later fetch by
     * requestId.
     */
    public static class Request {
        /**
         * The caller picks this id, and must put the same string into TopicPostListRequest.Request
         * so that the fetch finds this page.
         */
        private String requestId;
        /**
         * This uid is a long, while the follow and unfollow requests send the uid as a String.
         */
        private long uid;
        private String topic;
        /**
         * Fields whose setters are never called are sent as their Java defaults. For example, a
         * Request with no setOffset or setLimit goes out with offset 0 and limit 0.
         */
        private long offset;
        private long limit;
        /**
         * latitude and longitude default to 0.0 when not set, and that value is sent as given.
         */
        private double latitude;
        private double longitude;

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }

        public void setLimit(long limit) {
            this.limit = limit;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
