/*
 * Sets up the user search results for one search key. Each page is a SearchUsersRequest whose body
 * carries the page number and the key. Rows are rendered by VistorHolder, and the data is held by
 * the shared SearchPeoleListManager instance. Paging continues while the latest response returns a
 * non-empty list. Pull-to-refresh is off, so createRefresh only supplies the first page.
 */
package com.quadara.elnolin.android.holder;

import android.content.Context;
import android.view.ViewGroup;

import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.account.User;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.SearchPeoleListManager;
import com.quadara.elnolin.android.request.SearchUsersRequest;

import java.util.List;

public class SearchPeopleRefreshCreater extends RefreshListCreater<VistorHolder, String> {
    private Context mApplicationContext;
    /**
     * Set once in the constructor, so every page request uses the same search key.
     */
    private String key;

    public SearchPeopleRefreshCreater(Context applicationContext,String key) {
        this.mApplicationContext = applicationContext.getApplicationContext();
        this.key = key;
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
        SearchUsersRequest searchUsersRequest = new SearchUsersRequest();
        User.SearchReq request = new User.SearchReq();
        // The page argument is sent as-is, and refresh passes 1.
        request.setPageNumber(page);
        request.setKey(key);
        searchUsersRequest.setRequest(request);
        return searchUsersRequest;
    }

    @Override
    public BaseRequest createRefresh() {
        return createLoadMore(1);
    }

    @Override
    public BaseListPresenter<String> createPresenter() {
        // The manager is obtained with the context alone; the search key is not passed to it.
        return SearchPeoleListManager.getInstance(mApplicationContext);
    }

    @Override
    public boolean canLoadMore(BaseRequest request) {
        if (request instanceof SearchUsersRequest) {
            if (request != null && request.getResponse() != null
                    && request.getResponse().getData() != null ){
                // Returns true only for a non-empty result list; null data, a null list or an
                // empty list ends paging.
                List<Profile.Brief> list = ((User.SearchRsp)request.getResponse().getData()).getList();
                if (list != null && list.size() > 0){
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
