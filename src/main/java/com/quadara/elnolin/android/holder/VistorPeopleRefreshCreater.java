/*
 * Sets up the visitor list. Each request asks for 15 entries and puts the page argument into the
 * body's timestamp field. Rows use VistorHolder, and the shared VisitorPeopleListManager instance
 * holds the data. Paging continues while a response carries a non-empty miniProfileList. Refresh
 * is disabled, so createRefresh only supplies the first request.
 */
package com.quadara.elnolin.android.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.VisitorPeopleListManager;
import com.quadara.elnolin.android.request.GetVisitorRequest;

import java.util.List;

public class VistorPeopleRefreshCreater extends RefreshListCreater<VistorHolder, String> {
    private Context mApplicationContexat;

    public VistorPeopleRefreshCreater(Context applicationContext) {
        this.mApplicationContexat = applicationContext;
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
        GetVisitorRequest request = new GetVisitorRequest();
        GetVisitorRequest.Request body = new GetVisitorRequest.Request();
        body.limit = 15;
        // The page number goes into timestamp unchanged, so the first request sends 1.
        body.timestamp = page;
        request.setRequest(body);
        return request;
    }

    @Override
    public BaseRequest createRefresh() {
        return createLoadMore(1);
    }

    @Override
    public BaseListPresenter<String> createPresenter() {
        // The manager instance is looked up by context only.
        return VisitorPeopleListManager.getmInstance(mApplicationContexat);
    }

    @Override
    public boolean canLoadMore(BaseRequest request) {
        if (request instanceof GetVisitorRequest) {
            if (request != null && request.getResponse() != null
                    && request.getResponse().getData() != null ){
                // The response data is cast to GetVisitorRequest.Response. A null or empty
                // miniProfileList makes canLoadMore return false, which stops paging.
                List<GetVisitorRequest.Response.ProfileMini> list = ((GetVisitorRequest.Response)request.getResponse().getData()).miniProfileList;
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
