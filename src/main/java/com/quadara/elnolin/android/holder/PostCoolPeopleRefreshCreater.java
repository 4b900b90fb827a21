/*
 * Sets up the list of users who marked one post as cool, paged by a cursor instead of page
 * numbers. Each request carries the post id, a limit of 15 and the last_cool_id cursor.
 * canLoadMore stores the cursor from each response so the next createLoadMore continues after it.
 * createRefresh resets the cursor to 0 to start again. canLoadMore must run on a response before
 * the next createLoadMore, or that request reuses the previous cursor.
 */
package com.quadara.elnolin.android.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostCoolListManager;
import com.quadara.elnolin.android.request.GetCoolPostUserListRequest;
import com.quadara.elnolin.android.utils.NumberUtils;

import java.util.List;

public class PostCoolPeopleRefreshCreater extends RefreshListCreater<VistorHolder, String> {
    /**
     * Cursor shared by the methods below: canLoadMore writes it, createLoadMore reads it, and 0
     * means start from the beginning.
     */
    private long nextPostCoolId = 0;
    private Context mContext;
    private String mPostID;

    public PostCoolPeopleRefreshCreater(Context context, String postId) {
        // Only the application context is kept, so an activity passed in is not retained by this
        // creator.
        this.mContext = context.getApplicationContext();
        this.mPostID = postId;
    }

    @Override
    public VistorHolder createHolder(ViewGroup parent, int viewType) {
        return VistorHolder.create(parent);
    }

    @Override
    public void onBindHolder(VistorHolder holder, String data) {
        holder.setUser(data);
    }

    @Override
    public BaseRequest createLoadMore(int page) {
        GetCoolPostUserListRequest request = new GetCoolPostUserListRequest();
        GetCoolPostUserListRequest.Request body = new GetCoolPostUserListRequest.Request();
        body.post_id = NumberUtils.getLong(mPostID);
        body.limit = 15;
        body.last_cool_id = nextPostCoolId;
        request.setRequest(body);
        return request;
    }

    @Override
    public BaseRequest createRefresh() {
        nextPostCoolId = 0;
        return createLoadMore(1);
    }

    @Override
    public BaseListPresenter<String> createPresenter() {
        return PostCoolListManager.getInstance(mContext,mPostID);
    }

    @Override
    public boolean canLoadMore(BaseRequest request) {
        if (request instanceof GetCoolPostUserListRequest) {
            if (request != null && request.getResponse() != null
                    && request.getResponse().getData() != null) {
                GetCoolPostUserListRequest.Response data = (GetCoolPostUserListRequest.Response) request.getResponse().getData();
                // The cursor is updated before the emptiness check, so it changes even when the
                // returned list is empty.
                nextPostCoolId = data.last_cool_id;
                List<GetCoolPostUserListRequest.Response.CoolUser> list = data.user_list;
                if (list != null && list.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public boolean enableRefresh() {
        return false;
    }
}
