/*
 * Feeds a post list from the nearby content URI and fetches pages with PostNearbyGetRequest. It
 * also binds group-list rows and handles join clicks on them. Two lists are shared by the join
 * handler and the group rows. mGroupId is reloaded from MyGroupDbHelper when page 0 is requested,
 * and selectGroupId gains each group a join request was sent for. Both lists go to
 * GroupListHolder.setData. While the empty view shows, getPostList and onLoadCursorEmpty switch
 * its text to a loading message, and onFail puts the header and warning back.
 */
package com.quadara.elnolin.android.post.newpost;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.GroupOperationBean;
import co.elnolin.commons.http.group.MiniGroupInfoBean;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.MyGroupDbHelper;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostNearbyGetRequest;
import com.quadara.elnolin.android.request.UserJoinGroupRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.VideoRecycleView;

import java.util.ArrayList;
import java.util.List;

public class PostListNearbyFragment extends PostListFragment {

    /**
     * Uses the same flag and sending filters as the follower list, but does not check post_id and
     * also accepts type 1000. The OR is bracketed so it does not combine with the ANDs. For
     * example, a row with type 1000, flag 0 and sending 0 passes, while type 1000 with flag 1
     * fails.
     */
    public static final String DB_SELECTION = TablePost.getQueryColumn("flag")
            + " not in(1,2) AND " + TablePost.getQueryColumn("sending") + " != 2 "
            + " AND ( " + TablePost.getQueryColumn("type") + " < 6 or "
            + TablePost.getQueryColumn("type") + " = 1000 )";
    /**
     * Stays null until getPostList is called for page 0.
     */
    private List<String> mGroupId; // ids of the groups the user already belongs to
    /**
     * Created on the first join click. Nothing in this class removes entries.
     */
    private List<String> selectGroupId; // ids of the groups a join request was sent for from this list

    @Override
    public Uri getTableUrl() {
        return TablePosts.CONTENT_NEARBY_URI;
    }

    @Override
    public String getPostColumn() {
        return TablePosts.getQueryNearColumn("post_id");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The selection is the constant DB_SELECTION, with no arguments and no sort order.
        return new CursorLoader(
                getActivity(),
                getTableUrl(),
                selectStr,
                DB_SELECTION
                , null,
                null);
    }

    @Override
    protected PostListAdapter createAdapter(VideoRecycleView recyclerView) {
        return new PostVideoListAdapter(recyclerView, mUid) {
            @Override
            public void onBindViewHolder(BasePostHolder holder, int position) {
                PostListNearbyFragment.this
                        .onBindViewHolder(mCursor, holder, position);
            }

            @Override
            public void onAdapterViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            }

            @Override
            public void onAdapterViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            }

            @Override
            public void onBindViewHolder(AdvHolder holder, int position) {
                PostListNearbyFragment.this
                        .onBindViewHolder(mCursor, holder, position);
            }

            @Override
            public void onBindViewHolder(GroupListHolder holder, int position) {
                // moveToPosition returns false for positions outside the cursor, so those rows are
                // left unbound. Column 10 is read by index, so it depends on the column order of
                // selectStr.
                if (mCursor != null && mCursor.moveToPosition(position)) {
                    holder.setData(mCursor.getString(10),
                            selectGroupId, mGroupId);
                }
            }

            @Override
            public void onPostLikeClick(View view) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                PostListNearbyFragment.this
                        .onLikeClick(location[0], location[1], view.getHeight());
                PostListNearbyFragment.this
                        .onFragmentLikeAnalytics();
            }

            @Override
            public void onPostAvatarAnalytics() {
                PostListNearbyFragment.this
                        .onFragmentAvatarAnalytics();
            }

            @Override
            public void onPostCommentAnalytics(long postId, int type) {
                PostListNearbyFragment.this
                        .onFragmentCommentAnalytics(postId, type);
            }

            @Override
            public void onPostHolderAnalytics(long postId, int type) {
                PostListNearbyFragment.this
                        .onFragmentHolderAnalytics(postId, type);
            }

            @Override
            public void onPostHiderAnalytics() {
                PostListNearbyFragment.this
                        .onFragmentHideAnalytics();
            }


            @Override
            public void onPostReport(long postId, long uid, int type, boolean is_hide, int type1) {
                PostListNearbyFragment.this
                        .onFragmentReport(postId, uid, type, is_hide, type1);
            }

            @Override
            public void onGroupJoinClick(GroupListHolder.GroupHolder holder) {
                // Three checks run in order, each ending the method: a null bean returns silently,
                // then existing membership in the local DB and reaching the group limit each show
                // a toast.
                MiniGroupInfoBean bean = holder.bean;
                if (bean == null) {
                    return;
                }
                if (MyGroupDbHelper.getInstance(PostListNearbyFragment.this.getContext())
                        .isExistGroupId(bean.getGroup_id(), PostListNearbyFragment.this.getMyUserIdNotNull())) {
                    UtilsFactory.tools().showToast(R.string.already_member);
                    return;
                }

                // For example, if max_group is 5 and the user already has 5 stored groups, the
                // count check passes 5 >= 5 and the toast shows the limit 5.
                int max_allow_group = PostListNearbyFragment.this.getResources().getInteger(R.integer.max_group);
                if (MyGroupDbHelper.getInstance(PostListNearbyFragment.this.getContext())
                        .queryGroupCountByUid(PostListNearbyFragment.this.getMyUserIdNotNull()) >= max_allow_group) {
                    UtilsFactory.tools().showToast(PostListNearbyFragment.this.getString(R.string.toast_group_join_max,
                            max_allow_group));
                    return;
                }

                UserJoinGroupRequest request = new UserJoinGroupRequest();
                // 请求发送
                GroupOperationBean groupOperationBean = new GroupOperationBean();
                // group_uid goes through NumberUtils.getLong, while the account uid uses
                // Long.parseLong. parseLong throws NumberFormatException if that string is not
                // numeric.
                groupOperationBean.setGroup_id(bean.getGroup_id());
                groupOperationBean.setGroup_uid(NumberUtils.getLong(bean.getGroup_uid()));
                groupOperationBean.setGroup_name(bean.getName());
                groupOperationBean.setUid(Long.parseLong(UtilsFactory.accountUtils().getUid()));
                request.setRequest(groupOperationBean);
                // No listener is registered for this request. The analytics event, the list
                // update, the toast and updateJoin(false) follow directly after run() returns.
                request.run();

                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_timeline_group_join_button_clicks);

                // Skipping duplicates keeps one entry per group when the same join button is
                // clicked again.
                if (selectGroupId == null) {
                    selectGroupId = new ArrayList<>();
                }
                if (!selectGroupId.contains(bean.getGroup_id())) {
                    selectGroupId.add(bean.getGroup_id());
                }
                UtilsFactory.tools().showToast(R.string.toast_group_join_send);
                holder.updateJoin(false);
            }
        };
    }

    @Override
    protected PostNearbyGetRequest getPostList(int currentPage) {
        // Page 0 reloads the user's group ids from the local DB, so rows bound after a reload use
        // current membership.
        if (currentPage == 0) {
            mGroupId = MyGroupDbHelper.getInstance(getActivity()).getMyGroupIds(mUid);
        }
        Post.ListReq listReq = new Post.ListReq();
        listReq.setPageNumber(currentPage);
        listReq.setPageSize(step);
        PostNearbyGetRequest request = new PostNearbyGetRequest();
        request.setRequest(listReq);
        request.register(this);
        request.run();

        // Sends an analytics event carrying the page number once paging reaches the
        // nearby_post_max integer resource. If that value were 10, pages 10, 11 and later would
        // each send one.
        if (currentPage >= getActivity().getResources().getInteger(R.integer.nearby_post_max)) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_post_offset,
                    currentPage);
        }

        // While the empty view is visible, the header is hidden and the loading message replaces
        // the warning, because a request has just been started.
        if (mEmptyView.getVisibility() == View.VISIBLE
                && getView() != null) {
            getView().findViewById(R.id.warning_head)
                    .setVisibility(View.GONE);
            ((TextView) getView().findViewById(R.id.warning_content))
                    .setText(R.string.loading_nearby_post);
        }

        return request;
    }

    @Override
    public boolean onLoadCursorEmpty() {
        // The base result is returned unchanged. When it is false and the view exists, the empty
        // view shows the loading message without the header.
        boolean noread = super.onLoadCursorEmpty();
        if (!noread) {
            // loading 优先于 no_content_yet
            if (getView() != null) {
                getView().findViewById(R.id.warning_head)
                        .setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.warning_content))
                        .setText(R.string.loading_nearby_post);
            }
        }
        return noread;
    }

    /**
     * 进入失败
     */
    @Override
    public void onFail() {
        // Reverses the text change made in getPostList: if the empty view is visible, the header
        // is shown again and the getWarning text is restored.
        super.onFail();
        if (mEmptyView.getVisibility() == View.VISIBLE
                && getView() != null) {
            getView().findViewById(R.id.warning_head)
                    .setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.warning_content)).setText(getWarning());
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_tab);
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            ((PostVideoListAdapter) getRecyclerView().getAdapter()).onWindowChanged(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_tab_close);
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            ((PostVideoListAdapter) getRecyclerView().getAdapter()).onWindowChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse result) {
        // Always returns true, unlike the follower and search lists. offset still advances only
        // for a non-empty Post.ListRsp with mVisibleZero false.
        if (!request.mVisibleZero && (result.getData() instanceof Post.ListRsp
                && ((Post.ListRsp) result.getData()).getList() != null
                && ((Post.ListRsp) result.getData()).getList().size() > 0)) {
            offset++;
        }
        return true;
    }


    @Override
    public void onBindContent(BasePostHolder holder, String content) {
        holder.setContent(content, false, false);
    }

    @Override
    public void onBindViewHolder(Cursor item, BasePostHolder holder, int position) {
        super.onBindViewHolder(item, holder, position);
        holder.setMoreVisible(getMyUserIdNotNull(), false, false);
        holder.setHideVisible(
                getMyUserIdNotNull(),
                false);
    }

    @Override
    public void onBindViewHolder(Cursor item, AdvHolder holder, int position) {
        // Ad rows read columns 15 and 28 by index, which depends on the projection order of
        // selectStr. This override does not call super.
        if (item.moveToPosition(position)) {
            holder.setAD(item.getString(15), item.getString(28));
        }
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
        // The base handling runs before the nearby analytics event is sent.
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
    public int getWarning() {
        return R.string.no_nearby_post_yet;
    }
}
