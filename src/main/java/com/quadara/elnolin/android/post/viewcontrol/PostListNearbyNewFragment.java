/*
 * Feed of nearby posts, built on PostListNewFragment. On page 1 it reloads the user's group ids
 * from MyGroupDbHelper before requesting the page. Its adapter is a PostListTimelineAdapter that
 * also handles the join button on group cards. It checks membership and the group cap, sends a
 * join request, and records the group id in selectGroupId. Each bound GroupListNewHolder receives
 * both selectGroupId and mGroupId. The empty view's header shows a loading text while a page is
 * requested and the warning text after a failure.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.GroupOperationBean;
import co.elnolin.commons.http.group.MiniGroupInfoBean;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.database.helper.MyGroupDbHelper;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostNearByPresenter;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostNearbyGetRequest;
import com.quadara.elnolin.android.request.UserJoinGroupRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class PostListNearbyNewFragment extends PostListNewFragment {

    /**
     * Group ids joined from this feed. The list is created on the first join, holds no duplicates
     * and is kept for the fragment's lifetime.
     */
    private List<String> selectGroupId;

    @Override
    public BaseListPresenter getPresenter() {
        return PostNearByPresenter.getInstance(getContext().getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            boolean isMainScreen = getActivity() instanceof MainScreenActivity;
        }

    }

    /**
     * The user's group ids from the database, loaded on each page 1 request. It stays null until
     * the first request.
     */
    private List<String> mGroupId;

    @Override
    protected PostListNewAdapter onCreateAdapter(RecyclerView recyclerView) {

        return new PostListTimelineAdapter(recyclerView,
                getActivity(),
                mUid,
                getHolderCallback()) {
            @Override
            public void onGroupJoinClick(final GroupListNewHolder.GroupHolder holder) {
                final MiniGroupInfoBean groupSummaryBean = holder.bean;
                // A card without a bean has no group to join, so the click is ignored.
                if (groupSummaryBean == null) {
                    return;
                }
                // If the user is already a member, only a toast is shown and no request is sent.
                if (MyGroupDbHelper.getInstance(PostListNearbyNewFragment.this.getContext())
                        .isExistGroupId(groupSummaryBean.getGroup_id(),
                                PostListNearbyNewFragment.this.getMyUserIdNotNull())) {
                    UtilsFactory.tools().showToast(R.string.already_member);
                    return;
                } else {
                    int maxGroup = PostListNearbyNewFragment.this.getResources()
                            .getInteger(R.integer.max_group);
                    int size = MyGroupCache.getCache(PostListNearbyNewFragment.this.getContext(),
                            PostListNearbyNewFragment.this.getMyUserId())
                            .getList().size();
                    // The cap comes from resources and the count comes from the cached group list.
                    // With a cap of 5 and 5 groups cached, a toast naming 5 is shown and nothing
                    // is sent.
                    if (size >= maxGroup) {
                        UtilsFactory.tools()
                                .showToast(PostListNearbyNewFragment.this
                                        .getString(R.string.toast_group_join_max,
                                        maxGroup));
                        return;
                    }
                }

                UserJoinGroupRequest request = new UserJoinGroupRequest();
                GroupOperationBean operation = new GroupOperationBean();
                operation.setGroup_id(groupSummaryBean.getGroup_id());
                operation.setGroup_uid(NumberUtils.getLong(groupSummaryBean.getGroup_uid()));
                operation.setGroup_name(groupSummaryBean.getName());
                // Long.parseLong throws NumberFormatException if the account uid is empty or not
                // numeric.
                operation.setUid(Long.parseLong(UtilsFactory.accountUtils().getUid()));
                request.setRequest(operation);
                // No listener is registered here. The toast and holder.updateJoin(false) below run
                // right away, without waiting for a response.
                request.run();
                UtilsFactory.analyticsUtils()
                        .sendAnalytics(R.string.g_analytics_timeline_group_join_button_clicks);

                if (selectGroupId == null) {
                    selectGroupId = new ArrayList<>();
                }

                // The contains check keeps one entry per group when the same card is clicked
                // again.
                if (!selectGroupId.contains(groupSummaryBean.getGroup_id())) {
                    selectGroupId.add(groupSummaryBean.getGroup_id());
                }

                UtilsFactory.tools().showToast(R.string.toast_group_join_send);
                holder.updateJoin(false);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Binds through the base adapter first, then passes both group id lists to group
                // cards.
                super.onBindViewHolder(holder, position);
                if (holder instanceof GroupListNewHolder) {

                    ((GroupListNewHolder)holder).setSelect(selectGroupId, mGroupId);
                }
            }
        };
    }

    @Override
    protected PostNearbyGetRequest getPostList(int page) {
        // Only the first page reloads group ids, so later pages reuse the list taken on that
        // refresh.
        if (page == 1) {
            mGroupId = MyGroupDbHelper.getInstance(getActivity()).getMyGroupIds(mUid);
        }
        Post.ListReq req = new Post.ListReq();
        req.setPageNumber(page);
        req.setPageSize(step);
        PostNearbyGetRequest request = new PostNearbyGetRequest();
        request.setRequest(req);
        request.register(this);
        request.run();
        // Once the page number reaches the nearby_post_max resource value, every later page is
        // sent as an analytics event with its page number.
        if (page >= getActivity().getResources().getInteger(R.integer.nearby_post_max)) {
            UtilsFactory.analyticsUtils()
                    .sendAnalytics(R.string.g_analytics_nearby_post_offset, page);
        }
        // Runs after the request starts, so a visible empty view shows the loading text in place
        // of a previous failure warning.
        emptyHeadReset();
        return request;

    }

    @Override
    public void onFail() {
        super.onFail();
        // The warning header is shown only while the empty view is visible and the fragment has a
        // view.
        if (mEmptyView.getVisibility() == View.VISIBLE && getView() != null) {
            getView().findViewById(R.id.warning_head).setVisibility(View.VISIBLE);
            ((TextView)getView().findViewById(R.id.warning_content)).setText(getWarning());
        }
    }

    private void emptyHeadReset() {
        // Undoes onFail: hides the warning header and shows the loading text again.
        if (mEmptyView.getVisibility() == View.VISIBLE && getView() != null) {
            getView().findViewById(R.id.warning_head).setVisibility(View.GONE);
            ((TextView)getView().findViewById(R.id.warning_content)).setText(R.string
                    .loading_nearby_post);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_tab);
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            (( PostListTimelineAdapter )getRecyclerView().getAdapter()).onWindowChanged(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_tab_close);
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            (( PostListTimelineAdapter )getRecyclerView().getAdapter()).onWindowChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse data) {
        // Always returns true. offset moves forward only when the request is not flagged
        // mVisibleZero and the page has at least one post.
        if (!request.mVisibleZero && data.getData() instanceof Post.ListRsp) {
            if (((Post.ListRsp)data.getData()).getList() != null && ((Post.ListRsp)data.getData())
                    .getList()
                    .size() > 0) {
                offset++;
            }
        }
        return true;
    }

    @Override
    public void onFragmentAvatarAnalytics() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_user_profile);
    }

    @Override
    public void onFragmentLikeAnalytics() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_like);
    }

    @Override
    public void onFragmentCommentAnalytics(long postId, int type) {
        // Calls the base handling first, then sends the nearby-specific event.
        super.onFragmentCommentAnalytics(postId, type);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_comment);
    }

    @Override
    public void onFragmentHolderAnalytics(long postId, int type) {
        super.onFragmentHolderAnalytics(postId, type);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_open_detail);
    }

    @Override
    public void onFragmentHideAnalytics() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_hide_post);
    }

    @Override
    protected void onScroll(RecyclerView recyclerView, int dx, int dy) {
        super.onScroll(recyclerView, dx, dy);
    }

    @Override
    public int getWarning() {
        return R.string.no_nearby_post_yet;
    }
}
