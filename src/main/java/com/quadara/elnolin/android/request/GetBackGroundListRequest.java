package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ImageBean;

import java.util.List;

public class GetBackGroundListRequest extends BaseRequest {


    /**
     * Holds only the type value given to setRequest.
     */
    public static class Request {
        public int type;
    }

    public class Response {
        List<ImageBean> imageList;
    }

    public Request mRequest;

    /**
     * Each call replaces any earlier request object with a new one.
     */
    public void setRequest(int type) {
        mRequest = new Request();
        mRequest.type = type;
    }

    @Override
    protected void doRequest() {

    }
}
