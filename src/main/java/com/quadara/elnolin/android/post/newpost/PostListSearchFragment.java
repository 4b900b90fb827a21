/*
 * Feeds a search-result post list. The search key is taken from saved state or arguments under
 * "searchkey", saved back in onSaveInstanceState, and sent in each Timeline.SearchReq. Results are
 * read through a CursorLoader on TablePosts.CONTENT_SEARCH_DB_URI. setSearchKey either stores the
 * key in fresh arguments before any exist, or updates the field and reloads the list once the view
 * has been shown. Pull refresh is disabled through canRefresh. A failure shows a timeout only when
 * there is no response or its code is the connection timeout code.
 */
package com.quadara.elnolin.android.post.newpost;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;
import co.elnolin.commons.http.post.Timeline;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostSearchGetRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class PostListSearchFragment extends PostListFragment {

    /**
     * Sent with each page request. While it is null, the request is sent without a key.
     */
    private String searchKey;

    @Override
    public Uri getTableUrl() {
        return TablePosts.CONTENT_SEARCH_DB_URI;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is checked before arguments, so a key changed after creation through
        // setSearchKey survives recreation.
        if (savedInstanceState != null) {
            searchKey = savedInstanceState.getString("searchkey");
        } else if (getArguments() != null) {
            searchKey = getArguments().getString("searchkey");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("searchkey", searchKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getPostColumn() {
        return TablePosts.getQuerySearchColumn("post_id");
    }

    @Override
    public String getContentColumn() {
        return TablePosts.getQuerySearchColumn("content");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Filters only on sending not equal to 2 and type at most 5. Unlike the follower and
        // nearby lists, there is no flag filter.
        return new CursorLoader(
                getActivity(),
                TablePosts.CONTENT_SEARCH_DB_URI,
                selectStr,
                TablePost.getQueryColumn("sending") + " != 2  "
                        + "AND " + TablePost.getQueryColumn("type") + " <= 5 "
                , null,
                null);
    }

    @Override
    protected PostSearchGetRequest getPostList(int currentPage) {
        // No page size is set, unlike the follower and nearby requests. The search analytics event
        // is sent for every page requested, not only the first.
        Timeline.SearchReq listReq = new Timeline.SearchReq();
        listReq.setPageNumber(currentPage);
        if (searchKey != null)
            listReq.setKey(searchKey);
        PostSearchGetRequest request = new PostSearchGetRequest();
        request.setRequest(listReq);
        request.register(this);
        request.run();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_search_in_post);
        return request;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    /**
     * If no arguments exist yet, the key goes only into a new Bundle, which onCreate reads later.
     * Otherwise the field is set to key in both branches and the existing arguments are left
     * unchanged. The list reloads when the view is created and hasShowFirst is set, even if the
     * key did not change.
     */
    public void setSearchKey(String key) {
        if (getArguments() == null) {
            Bundle b = new Bundle();
            b.putString("searchkey", key);
            setArguments(b);
        } else {
            if (TextUtils.isEmpty(searchKey)) {
                searchKey = key;
            } else if (!searchKey.equals(key)) {
                searchKey = key;
            }
            if (isViewCreated() && hasShowFirst) {
                reLoadData();
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse result) {
        // Returns true and adds one to offset only when mVisibleZero is false and the response
        // holds a non-empty Post.ListRsp list. Any other result returns false.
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
    public void onLoadDataFail(PostBaseRequest request) {
        // A missing response counts as a timeout. A response with any code other than
        // CONNECTION_TIME_OUT shows nothing from this method.
        if (request.getResponse() == null) {
            showRequestTimeOut();
        } else {
            if (request.getResponse().getCode() == ExceptionStatus.CONNECTION_TIME_OUT.getCode()) {
                showRequestTimeOut();
            }
        }
    }

    @Override
    public void onBindContent(BasePostHolder holder, String content) {
        // Passes true as the first flag, where the follower and nearby lists pass false.
        holder.setContent(content, true, false);
    }

    @Override
    public void onBindViewHolder(Cursor item, BasePostHolder holder, int position) {
        super.onBindViewHolder(item, holder, position);
        holder.setMoreVisible(getMyUserIdNotNull(), false, false);
        // Uses the one-argument setHideVisible overload, without the user id that the other lists
        // pass.
        holder.setHideVisible(false);
    }

    @Override
    public int getWarning() {
        return R.string.no_search_result_yet;
    }

    @Override
    public boolean showTimeOut() {
        return true;
    }
}
