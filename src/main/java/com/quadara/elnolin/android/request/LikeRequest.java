package com.quadara.elnolin.android.request;

/**
 * Holds the profile and account uids; as a LikeBaseRequest, doRequest sends nothing.
 */
public class LikeRequest extends LikeProfileRequest {

    private String mUid;
    private String mMyUid;

    /**
     * uid is the profile, myUid the account that likes it.
     */
    public void setUid(String uid, String myUid) {
        mUid = uid;
        mMyUid = myUid;
    }
}
