/*
 * Feeds a post list from a local content provider while fetching pages of posts from the server.
 * onCreateLoader queries TablePosts.CONTENT_FOLLOW_URI with a fixed SQL selection. getPostList
 * sends PostFollowerGetRequest with this fragment registered as the listener. The anonymous
 * PostVideoListAdapter sends its bind and click callbacks back to the fragment, which adds its own
 * analytics events. onLoadDataSuccess reports a page as loaded and advances offset only for a
 * non-empty list. onVisible and onInvisible pass visibility to the adapter through
 * onWindowChanged.
 */
package com.quadara.elnolin.android.post.newpost;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostFollowerGetRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.VideoRecycleView;

public class PostListFollowerFragment extends PostListFragment {

    @Override
    public Uri getTableUrl() {
        // This URI and the column from getPostColumn both use the follow variants of TablePosts,
        // so the loader and the post-id lookups in the base class refer to the same source.
        return TablePosts.CONTENT_FOLLOW_URI;
    }

    @Override
    public String getPostColumn() {
        return TablePosts.getQueryFollowColumn("post_id");
    }

    @Override
    protected PostListAdapter createAdapter(VideoRecycleView recyclerView) {
        // Bind and click callbacks are routed to this fragment, so the shared PostListFragment
        // logic runs for them. The attach, detach and group-list bind callbacks are empty, so
        // group rows receive no data in this list.
        return new PostVideoListAdapter(recyclerView, mUid) {
            @Override
            public void onBindViewHolder(BasePostHolder holder, int position) {
                // Passes the adapter's own cursor, mCursor. The fragment then moves that cursor to
                // the position and reads the row from it.
                PostListFollowerFragment.this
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
                PostListFollowerFragment.this
                        .onBindViewHolder(mCursor, holder, position);
            }

            @Override
            public void onBindViewHolder(GroupListHolder holder, int position) {
            }

            @Override
            public void onPostLikeClick(View view) {
                // getLocationOnScreen fills [0] with x and [1] with y in screen pixels, so
                // onLikeClick gets absolute coordinates rather than ones relative to the list.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                PostListFollowerFragment.this
                        .onLikeClick(location[0], location[1], view.getHeight());
                PostListFollowerFragment.this
                        .onFragmentLikeAnalytics();
            }

            @Override
            public void onPostAvatarAnalytics() {
                PostListFollowerFragment.this
                        .onFragmentAvatarAnalytics();
            }

            @Override
            public void onPostCommentAnalytics(long postId, int type) {
                PostListFollowerFragment.this
                        .onFragmentCommentAnalytics(postId, type);
            }

            @Override
            public void onPostHolderAnalytics(long postId, int type) {
                PostListFollowerFragment.this
                        .onFragmentHolderAnalytics(postId, type);
            }

            @Override
            public void onPostHiderAnalytics() {
                PostListFollowerFragment.this
                        .onFragmentHideAnalytics();
            }

            @Override
            public void onPostReport(long postId, long uid, int type, boolean is_hide, int type1) {
                PostListFollowerFragment.this
                        .onFragmentReport(postId, uid, type, is_hide, type1);
            }
        };
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Builds the WHERE clause as one string, with no selection arguments. A row must have a
        // positive follow post_id, a flag other than 1 or 2, sending other than 2, and type below
        // 6. For example, a row with type 6 or flag 2 is dropped.
        StringBuilder buffer = new StringBuilder();
        buffer.append(TablePosts.getQueryFollowColumn("post_id"));
        buffer.append(" > 0 AND ");
        buffer.append(TablePost.getQueryColumn("flag"));
        buffer.append(" not in(1,2) AND ");
        buffer.append(TablePost.getQueryColumn("sending"));
        buffer.append(" != 2 and ");
        buffer.append(TablePost.getQueryColumn("type"));
        buffer.append(" < 6");

        // selectStr is the projection inherited from the base class. The null sort order leaves
        // row order to the provider.
        return new CursorLoader(
                getActivity(),
                getTableUrl(),
                selectStr,
                buffer.toString()
                , null,
                null);
    }

    @Override
    protected PostFollowerGetRequest getPostList(int currentPage) {
        // The page number comes from the caller and the page size from the inherited step.
        // register(this) comes before run() so the listener is in place when the request starts.
        // The request is returned to the caller.
        Post.ListReq listReq = new Post.ListReq();
        listReq.setPageNumber(currentPage);
        listReq.setPageSize(step);
        PostFollowerGetRequest request = new PostFollowerGetRequest();
        request.setRequest(listReq);
        request.register(this);
        request.run();
        return request;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The recycler view or its adapter may not exist yet, for example before the view is
        // built. The cast relies on createAdapter returning a PostVideoListAdapter.
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            ((PostVideoListAdapter) getRecyclerView().getAdapter()).onWindowChanged(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_tab_close);
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            ((PostVideoListAdapter) getRecyclerView().getAdapter()).onWindowChanged(false);
        }
    }

    @Override
    public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse result) {
        // Returns true and adds one to offset only when mVisibleZero is false and the payload is a
        // Post.ListRsp with at least one item. A page of 20 posts moves offset from 3 to 4. A null
        // list, a different payload type or an empty list returns false and leaves offset
        // unchanged.
        if (!request.mVisibleZero && (result.getData() instanceof Post.ListRsp
                && ((Post.ListRsp) result.getData()).getList() != null
                && ((Post.ListRsp) result.getData()).getList().size() > 0)) {
            offset++;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBindContent(BasePostHolder holder, String content) {
        holder.setContent(content, false, false);
    }

    @Override
    public void onBindViewHolder(Cursor item, BasePostHolder holder, int position) {
        // The base binding runs first. The more and hide controls are then set from the current
        // user id, using the two-argument setHideVisible.
        super.onBindViewHolder(item, holder, position);
        holder.setMoreVisible(getMyUserIdNotNull(), false, false);
        holder.setHideVisible(
                getMyUserIdNotNull(),
                false);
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
        // The base handling runs before the tab-specific analytics event is sent.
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
    public int getWarning() {
        return R.string.no_follow_post_yet;
    }
}
