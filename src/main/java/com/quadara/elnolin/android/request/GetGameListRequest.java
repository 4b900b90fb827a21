package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.GameCenterBean;

import java.util.List;

public class GetGameListRequest extends BaseRequest {


    @Override
    protected void doRequest() {

    }

    /**
     * Response shape holding the game list and a separate play count list.
     */
    public static class Response {
        public List<GameCenterBean> gameList;
        public List<GameCenterBean.PlaycountList> playcountList;
    }
}
