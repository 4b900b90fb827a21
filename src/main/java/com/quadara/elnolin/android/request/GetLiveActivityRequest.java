/*
 * Declares a Response that wraps a LiveBannerBean list and exposes mDataList through getData.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.LiveBannerBean;

import java.util.List;

public class GetLiveActivityRequest extends BaseRequest {

    public class Response {

        private List<LiveBannerBean> activities;
    }

    private List<LiveBannerBean> mDataList;

    public List<LiveBannerBean> getData() {
        return mDataList;
    }

    @Override
    protected void doRequest() {

    }
}
