package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class UpdateActiveTimeRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            // The sign-in result is discarded and an IOException only logged; success() and
            // failure() are never called.
            mServiceV2.signin().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    String uid = UtilsFactory.accountUtils().getUid();

    public class Response {

        public int level;
        public int coins;
        public int score;
    }
}
