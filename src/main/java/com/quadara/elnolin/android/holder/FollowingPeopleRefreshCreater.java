/*
 * Sets up a paged list of people that shows either followers or followed accounts, depending on
 * the follow flag. The list framework calls createHolder and onBindHolder to render each string
 * item through VistorHolder. It calls createRefresh and createLoadMore to build requests of 15
 * entries per page, and createPresenter to get the list manager tied to the uid. After each
 * response it calls canLoadMore to decide whether another page is fetched. Pull-to-refresh is
 * turned off; load-more stays on.
 */
package com.quadara.elnolin.android.holder;

import android.content.Context;
import android.view.ViewGroup;

import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.FollowerListManager;
import com.quadara.elnolin.android.framwork.post.FollowingListManager;
import com.quadara.elnolin.android.request.v2.GetFollowerListRequest;
import com.quadara.elnolin.android.request.v2.GetFollowingListRequest;

import java.util.List;

public class FollowingPeopleRefreshCreater extends RefreshListCreater<VistorHolder, String> {
    /**
     * Chooses the data source: 1 selects the follower request and follower manager, and any other
     * value selects the following ones.
     */
    int follow;
    private long uid;
    private Context mApplicationContext;

    public FollowingPeopleRefreshCreater(Context context,int follow,long uid) {
        this.follow = follow;
        this.uid = uid;
        this.mApplicationContext = context ;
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
        if (follow == 1){
            GetFollowerListRequest request = new GetFollowerListRequest();
            request.setData(page, 15);
            return request;
        }else{
            GetFollowingListRequest request = new GetFollowingListRequest();
            request.setData(page, 15);
            return request;
        }
    }

    @Override
    public BaseRequest createRefresh() {
        if (follow == 1){
            GetFollowerListRequest request = new GetFollowerListRequest();
            request.setData(1, 15);
            return request;
        }else {
            GetFollowingListRequest request = new GetFollowingListRequest();
            request.setData(1, 15);
            return request;
        }
    }

    @Override
    public BaseListPresenter createPresenter() {
        if (follow == 1){
            return FollowerListManager.getInstance(mApplicationContext , uid + "");
        }else {
            return FollowingListManager.getInstance(mApplicationContext , uid + "");
        }
    }

    @Override
    public boolean canLoadMore(BaseRequest request) {
        if (request instanceof GetFollowerListRequest || request instanceof GetFollowingListRequest){
            if (request != null && request.getResponse() != null && request.getResponse().getData() != null){
                List<Profile.Brief> list = null;
                // The cast must match the request type, because follower and following responses
                // carry different data classes.
                if (request instanceof GetFollowerListRequest){
                    list = ((Account.FollowerRsp)request.getResponse().getData()).getList();
                }else if (request instanceof GetFollowingListRequest){
                    list = ((Account.FollowingRsp)request.getResponse().getData()).getList();
                }
                if (list != null && list.size() > 0 ){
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
