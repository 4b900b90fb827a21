/*
 * Sends one unfollow call built from a uid and a topic, and turns the reply into the base class's
 * success() or failure(). setRequest must come before doRequest, because mRequest is passed as the
 * request body.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.StatusResponse;

import retrofit.RetrofitError;

/**
 * Stops following a topic for the given user. The caller changes the follow state on screen before it runs.
 */
public class UnfollowTopicRequest extends BaseRequest {

    private Request mRequest;

    public void setRequest(Request request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        mService.unfollowTopic(mRequest, new retrofit.Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, retrofit.client.Response response) {
                if (response(statusResponse)) {
                    // The qualified call reaches BaseRequest's no-argument success(). A bare call
                    // would resolve to the Callback's own method.
                    UnfollowTopicRequest.this.success();
                } else {
                    // A reply that arrives but is rejected by response() is reported like a
                    // transport error.
                    UnfollowTopicRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network, HTTP and conversion errors from Retrofit all end here.
                UnfollowTopicRequest.this.failure();
            }
        });
    }

    /**
     * This body has the same two fields as FollowTopicRequest.Request but is a separate class. A
     * field added to one has to be added to the other by hand.
     */
    public static class Request {
        private String uid;
        private String topic;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }
}
