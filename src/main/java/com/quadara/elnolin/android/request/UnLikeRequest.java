package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

/**
 * Holds the profile and account uids. doRequest sends nothing.
 */
public class UnLikeRequest extends BaseRequest {

    private String mUid;
    private String mMyUid;

    /**
     * uid is the profile, myUid the account that stops liking it.
     */
    public void setUid(String uid, String myUid) {
        mUid = uid;
        mMyUid = myUid;
    }

    @Override
    protected void doRequest() {
    }
}
