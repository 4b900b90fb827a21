/*
 * Shows the posts for one topic, or the results of a keyword search within posts, depending on the
 * inherited search flag. The topic name comes from the fragment arguments. getPostList starts the
 * matching request with this fragment registered as its listener and returns it. getPresenter
 * hands back the matching shared presenter, and for a topic list it first tells that presenter
 * which topic to use.
 */
package com.quadara.elnolin.android.topic;

import android.os.Bundle;
import android.view.View;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Timeline;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostSearchPresenter;
import com.quadara.elnolin.android.framwork.post.PostTopicPresenter;
import com.quadara.elnolin.android.post.viewcontrol.BaseTopicPostListFragment;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostSearchGetRequest;
import com.quadara.elnolin.android.request.TopicPostListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class TopicPostFragment extends BaseTopicPostListFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The topic is read before super.onViewCreated, so the field already holds it when the
        // inherited view setup runs.
        mTopic = getArguments().getString(TopicPostListActivity.TOPIC_NAME);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected PostBaseRequest getPostList(int afterNode) {
        // afterNode is used two ways: a fresh/append switch for the topic list, and a page index
        // for search (pages are numbered from 1, as the other lists send them).
        if (!mIsSearch) {

            TopicPostListRequest topicPostListRequest = new TopicPostListRequest();
            TopicPostListRequest.Request request = new TopicPostListRequest.Request();
            request.setRequestId(mRequestId);
            topicPostListRequest.setRequest(request);
            // Any non-zero afterNode, including a negative one, asks the server to append to the
            // topic list rather than reload it.
            if (afterNode == 0) {
                topicPostListRequest.setFresh(true);
            } else {
                topicPostListRequest.setFresh(false);
            }

            // The listener is registered before run so that the request's callbacks reach this
            // fragment.
            topicPostListRequest.register(this);
            topicPostListRequest.run();
            return topicPostListRequest;
        } else {
            Timeline.SearchReq searchReq = new Timeline.SearchReq();
            // The zero-based afterNode becomes a one-based page, so 0 asks for page 1 and 2 asks
            // for page 3.
            searchReq.setPageNumber(afterNode + 1);
            searchReq.setKey(searchKey);
            PostSearchGetRequest timelineSearchRequest = new PostSearchGetRequest();
            timelineSearchRequest.setRequest(searchReq);
            timelineSearchRequest.register(this);
            timelineSearchRequest.run();
            // The search event is sent for every page requested, not only the first.
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_search_in_post);
            return timelineSearchRequest;
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public BaseListPresenter getPresenter() {
        if (mIsSearch) {
            return PostSearchPresenter.getInstance(getContext().getApplicationContext());
        } else {
            // The presenter is a shared instance, so each call overwrites its topic with this
            // fragment's topic.
            PostTopicPresenter instance = PostTopicPresenter.getInstance(getContext().getApplicationContext());
            instance.setTopic(mTopic);
            return instance;
        }
    }

    @Override
    public int getWarning() {
        return R.string.no_search_result_yet;
    }

    @Override
    public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse response) {
        // Every response is accepted without being inspected.
        return true;
    }
}
