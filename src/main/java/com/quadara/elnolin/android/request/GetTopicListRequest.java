/*
 * Second step of a two-step topic load. The request id set through setRequest names a list the
 * server has already prepared. doRequest fetches that list, stores it in mTopics and in
 * TopicCache, and then signals success. After a success, callers read the topics through
 * getTopicResponse. Response, Topic and User mirror the shape of the reply's data.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.TopicCache;
import co.elnolin.commons.http.DataResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Fetches the topic list that a RefreshTopicListRequest with the same request id had the server
 * prepare, and keeps the topics in TopicCache.
 */
public class GetTopicListRequest extends BaseRequest {

    private Request mRequest;
    /**
     * Starts as an empty list rather than null. Together with the null check in doRequest, this
     * means getTopicResponse never returns null.
     */
    private List<Response.Topic> mTopics = new ArrayList<>();

    public void setRequest(Request request) {
        mRequest = request;
    }

    /**
     * Topics of the last successful reply; empty before one arrives.
     */
    public List<Response.Topic> getTopicResponse() {
        // This is the stored list itself, not a copy, so changes a caller makes show in later
        // calls.
        return mTopics;
    }

    @Override
    protected void doRequest() {
        mService.getTopicList(mRequest, new retrofit.Callback<DataResponse<Response>>() {
            @Override
            public void success(DataResponse<Response> dataResponse, retrofit.client.Response response) {
                // On a rejected reply, mTopics keeps whatever an earlier success stored.
                // SearchTopicListRequest clears its data in the same case.
                if (dataResponse(dataResponse)) {
                    List<Response.Topic> topics = dataResponse.getData().getTopicList();
                    // A reply with no topicList becomes an empty list. In that case an empty list
                    // is passed to putList, and callers see no topics rather than null.
                    mTopics = topics != null ? topics : new ArrayList<Response.Topic>();
                    // The cache is written before success() fires, so code reacting to success
                    // already finds the new topics in TopicCache.
                    TopicCache.getInstance(mAppContext).putList(mTopics);
                    GetTopicListRequest.this.success();
                } else {
                    GetTopicListRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GetTopicListRequest.this.failure();
            }
        });
    }

    /**
     * The body carries only the request id that ties this fetch to the earlier refresh.
     */
    public static class Request {
        private String requestId;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }

    public static class Response {
        private List<Topic> topicList;

        public List<Topic> getTopicList() {
            return topicList;
        }

        /**
         * A topic with how many users follow it, whether this user does, and some of its
         * followers.
         */
        public static class Topic {
            private String topic;
            /**
             * followingCount is the number of followers, held as a long. followed is this user's
             * own follow state.
             */
            private long followingCount;
            private boolean followed;
            /**
             * Holds GetTopicListRequest.User, the outer nested class, not a type inside Response.
             */
            private List<User> userList;

            public String getTopic() {
                return topic;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public long getFollowingCount() {
                return followingCount;
            }

            public void setFollowingCount(long followingCount) {
                this.followingCount = followingCount;
            }

            public boolean isFollowed() {
                return followed;
            }

            public void setFollowed(boolean followed) {
                this.followed = followed;
            }

            public List<User> getUserList() {
                return userList;
            }

            public void setUserList(List<User> userList) {
                this.userList = userList;
            }
        }
    }

    /**
     * A follower shown with a topic: only the avatar is kept.
     */
    public static class User {
        private String uid;
        private String imageUrl;

        public String getUid() {
            return uid;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
