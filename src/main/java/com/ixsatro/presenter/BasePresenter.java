/*
 * Links a page to its model: the model's callbacks arrive here and become page updates or a toast,
 * and subclasses receive successful results through onLoadData.
 */
package com.ixsatro.presenter;

import android.content.Context;
import android.widget.Toast;

import com.ixsatro.R;
import com.ixsatro.http.rs.Result;
import com.ixsatro.page.BasePage;
import com.ixsatro.pmodel.BaseModel;
import com.ixsatro.tools.ToastUtil;

public abstract class BasePresenter<P extends BasePage> {
    protected P mPage;
    protected Context mContext;
    protected BaseModel mModel;

    public BasePresenter(P page) {
        mPage = page;
        // initModel runs before mContext is set, so neither it nor the model's initRequestInfo can
        // use mContext; mPage is already assigned.
        mModel = initModel();
        mContext = mPage.getmContext();
    }

    public abstract void onLoadData(String methodName,Result result,String tag);

    public void loadSuccess(String methodName,Result result,String tag){
        mPage.loadSuccess();
        onLoadData(methodName, result, tag);
    }

    public void loadFail(String methodName,Result result,String tag){
        ToastUtil.showToast(mContext,result.getMsg(mContext),Toast.LENGTH_SHORT);
        mPage.loadFail();
    }

    public void noMoreData(){
        ToastUtil.showToast(mContext,R.string.no_more_data,Toast.LENGTH_SHORT);
        mPage.stopRefreshOrLoad();
        // Leaves only pull-to-refresh on; BasePage.onRefresh restores the page's own flags.
        mPage.setRefreshOrLoad(BasePage.ENABLEREFRESH);
    }

    protected abstract BaseModel initModel();

    public BaseModel getModel() {
        return mModel;
    }

    public BasePage getPage() {
        return mPage;
    }
}
