/*
 * Sets up the nearby-people list. Rows use NearbyPeopleHolder, the shared NearByPeopleListManager
 * instance supplies the data, and each page is a FindMorePeopleRequest keyed by an offset. Both
 * refresh and load-more are enabled, and refresh simply asks for offset 1. canLoadMore first asks
 * the request whether more data exists, then checks that the returned list is non-empty.
 */
package com.quadara.elnolin.android.holder;

import android.content.Context;
import android.view.ViewGroup;

import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.account.User;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.NearByPeopleListManager;
import com.quadara.elnolin.android.request.FindMorePeopleRequest;

import java.util.List;

public class NearbyPeopleRefreshCreater extends RefreshListCreater<NearbyPeopleHolder, String> {

    private Context mApplicationContext;

    public NearbyPeopleRefreshCreater(Context applicationContext) {
        this.mApplicationContext = applicationContext;
    }

    @Override
    public NearbyPeopleHolder createHolder(ViewGroup parent, int viewType) {
        return NearbyPeopleHolder.create(parent);
    }

    @Override
    public void onBindHolder(NearbyPeopleHolder holder, String data) {
        holder.setUser(data);
    }

    @Override
    public BaseRequest createLoadMore(int pageoffset) {
        FindMorePeopleRequest findMorePeopleRequest = new FindMorePeopleRequest();
        // The argument is stored as an offset rather than a page number, and refresh passes 1.
        findMorePeopleRequest.setOffset(pageoffset);
        return findMorePeopleRequest;
    }


    @Override
    public BaseRequest createRefresh() {
        return createLoadMore(1);
    }

    @Override
    public BaseListPresenter<String> createPresenter() {
        return NearByPeopleListManager.getInstance(mApplicationContext);
    }

    @Override
    public boolean canLoadMore(BaseRequest request) {
        if (request instanceof FindMorePeopleRequest) {
            if (request != null && request.getResponse() != null
                    && request.getResponse().getData() != null ){
                FindMorePeopleRequest findMorePeopleRequest = (FindMorePeopleRequest) request;
                // Paging continues only if both checks pass: the request's own more-data flag and
                // a non-empty list. If either fails, load-more stops.
                if(findMorePeopleRequest.haseMoreData()){
                    List<Profile.Brief> list = ((User.NearbyRsp)request.getResponse().getData()).getList();
                    if (list != null && list.size() > 0){
                        return true;
                    }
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
        return true;
    }
}
