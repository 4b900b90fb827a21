/*
 * Feed of posts from followed users, built on PostListNewFragment. Each page request carries the
 * page number and the page size step, registers this fragment as its listener, and starts at once.
 * onLoadDataSuccess advances offset only for a non-empty page. PostFollowPresenter supplies the
 * data and PostVideoListNewAdapter shows it. Visibility changes are passed to the adapter and also
 * sent as following-tab analytics events.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostFollowPresenter;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostFollowerGetRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class PostListFollowerNewFragment extends PostListNewFragment {

    @Override
    protected PostFollowerGetRequest getPostList(int page) {
        Post.ListReq req = new Post.ListReq();
        req.setPageNumber(page);
        req.setPageSize(step);
        PostFollowerGetRequest request = new PostFollowerGetRequest();
        request.setRequest(req);
        // Registers before run so the response reaches onLoadDataSuccess or onFail on this
        // fragment.
        request.register(this);
        request.run();
        return request;
    }

    @Override
    public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse data) {
        // A request flagged mVisibleZero returns false without touching offset.
        if (request.mVisibleZero) {
            return false;
        }
        if (data.getData() instanceof Post.ListRsp) {
            // Only a ListRsp with at least one post counts. It moves offset forward by one page
            // and returns true; an empty page, a null list or any other data type returns false.
            if (((Post.ListRsp) data.getData()).getList() != null && ((Post.ListRsp) data
                    .getData()).getList().size() > 0) {
                offset++;
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseListPresenter getPresenter() {
        // Uses the application context so the shared presenter does not keep a reference to this
        // fragment's activity.
        return PostFollowPresenter.getInstance(getContext().getApplicationContext());
    }

    @Override
    protected PostListNewAdapter onCreateAdapter(RecyclerView recyclerView) {
        return new PostVideoListNewAdapter(recyclerView, getActivity(), mUid, getHolderCallback());
    }

    @Override
    public void onFragmentAvatarAnalytics() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_user_profile);
    }

    @Override
    public void onFragmentLikeAnalytics() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_like);
    }

    @Override
    public void onFragmentCommentAnalytics(long postId, int type) {
        // Calls the base handling first, then sends the following-specific event.
        super.onFragmentCommentAnalytics(postId, type);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_comment);
    }

    @Override
    public void onFragmentHolderAnalytics(long postId, int type) {
        super.onFragmentHolderAnalytics(postId, type);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_open_detail);
    }

    @Override
    public void onFragmentHideAnalytics() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_hide_post);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The cast holds because onCreateAdapter always creates a PostVideoListNewAdapter.
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            ((PostVideoListNewAdapter)getRecyclerView().getAdapter()).onWindowChanged(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_tab_close);
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            ((PostVideoListNewAdapter)getRecyclerView().getAdapter()).onWindowChanged(false);
        }
    }

    @Override
    public int getWarning() {
        return R.string.no_follow_post_yet;
    }
}
