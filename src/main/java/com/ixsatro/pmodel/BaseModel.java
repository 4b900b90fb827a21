/*
 * Holds an ordered list of request descriptors and drives them. refreshData starts them in order
 * up to the first one marked synchronized, and loadData asks each descriptor that still has data
 * for its next page. loadSuccess starts the next descriptor once a synchronized one is finished.
 * The inner callbacks receive each network result, update the descriptor's paging state and hand
 * the outcome to both this model and its presenter. initRequestInfo runs inside the constructor,
 * after mRequest exists but before any subclass field is initialized.
 */
package com.ixsatro.pmodel;

import com.ixsatro.http.MyRequest;
import com.ixsatro.http.RequstInfo;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.Result;
import com.ixsatro.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModel {


    protected List<RequstInfo> infos = new ArrayList<>();
    protected MyRequest mRequest;
    protected BasePresenter mPresenter;




    protected void addRequestInfo(RequstInfo info){
        infos.add(info);
    }

    public BaseModel(BasePresenter presenter){
        mPresenter = presenter;

        mRequest = new MyRequest();

        initRequestInfo();
    }

    protected abstract void initRequestInfo();

    public void refreshData(){
        // Stops after the first descriptor whose synchroniz is 1; the ones after it are started
        // later by loadSuccess.
        for (RequstInfo info : infos) {
            info.refreshData();
            if (info.getSynchroniz() == 1){
                break;
            }
        }
    }

    public void loadData(){
        boolean allNoMoreData = true;
        for (RequstInfo info : infos) {
            if (!info.hasMoreData) continue;

            allNoMoreData = false;
            info.loadMoreData();
        }
        // Reports to the presenter when no descriptor has more data, which includes an empty list.
        if (allNoMoreData) mPresenter.noMoreData();
    }

    public class RCallback<T extends Result> implements ResultCallback<T>{

        protected String mMethodName;

        protected String mTag;
        protected RequstInfo mInfo;

        protected T mResult;

        public String getmMethodName() {
            return mMethodName;
        }

        public RCallback(String methodName,String tag){
            mMethodName = methodName;
            mTag = tag;
        }

        @Override
        public void onCallback(T result) {
          onCallback(mMethodName,result,mTag);
        }

        protected void onCallback(String methodName, T result, String tag) {

            // mInfo must have been set through setRequestInfo before a result arrives; a plain
            // callback always marks its descriptor as exhausted, so loadData skips it afterwards.
            mInfo.hasMoreData = false;

            if (result.isSuccess()){
                loadSuccess(methodName, result, tag);
                mPresenter.loadSuccess(methodName,result,tag);
            }else {
                loadFail(methodName, result, tag);
                mPresenter.loadFail(methodName,result, tag);
            }
        }

        public void setRequestInfo(RequstInfo info){
            mInfo = info;
        }
    }

    public class PagingRequestCallBack<D, T extends Result<List<D>>> extends RCallback<T> {

        public PagingRequestCallBack(String methodName,String tag) {
            super(methodName,tag);
        }


        @Override
        protected void onCallback(String methodName, T result, String tag) {
            if (result.isSuccess()) {

                // A first result or page index 0 starts a new accumulation; later pages are
                // appended into this first result's list.
                if (mResult == null || mInfo.mPageIndex == 0) {
                    mResult = result;
                }

                List<D> d_list = result.getResult_data();

                // Example: with mPageOffset 10, a page of 7 items ends paging; mPageMaxIndex -1
                // always ends after one page, and a positive maximum ends once mPageIndex reaches
                // it.
                boolean isTerrace = d_list.size() < mInfo.mPageOffset
                        || mInfo.mPageMaxIndex == -1
                        || (mInfo.mPageMaxIndex > 0 && mInfo.mPageIndex >= mInfo.mPageMaxIndex); //网络数据已到了加载的尽头了，上面两个值是自己指定的

                if (isTerrace) {

                    mInfo.hasMoreData = false;
                }

                if (mResult != result) {
                    mResult.getResult_data().addAll(d_list);
                }


                loadSuccess(methodName, this.mResult, tag);
                mPresenter.loadSuccess(methodName,mResult,tag);
            } else {
                if (mInfo.mPageIndex > 0) {
                    // Steps the page index back by one on failure, never below 0.
                    mInfo.mPageIndex -= 1;
                }

                loadFail(methodName, result, tag);
                mPresenter.loadFail(methodName,result,tag);
            }
        }
    }

    protected <T extends Result> void loadSuccess(String methodName, T result, String tag){
        if (methodName == null) return;
        for (int i = 0; i < infos.size(); i++) {
            RequstInfo info =infos.get(i);
            if (methodName.equals(info.getmMethodName())){
                // Only the first descriptor with a matching method name is checked; the next one
                // is refreshed when this one is synchronized and has no more data.
                if (info.getSynchroniz() == 1 //此info需要后面的info同步加载
                        && !info.hasMoreData //此info不再加载更多网络数据了
                        && i+1<infos.size()){ //下一个info存在
                    infos.get(i+1).refreshData();//开始后面info的刷新操作
                }
                break;
            }
        }
    }

    protected void loadFail(String methodName,Result result,String tag){

    }

    public void setrequestParams(int index, Object... vals) {
        infos.get(index).setParamsValue(vals);
    }
}
