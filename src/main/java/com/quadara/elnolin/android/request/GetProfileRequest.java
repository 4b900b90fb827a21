/*
 * Holds the id of the user to look up, falling back to the signed-in account's uid when none is
 * set, and exposes the profile through getPeople.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class GetProfileRequest extends BaseRequest {


    private Profile.Extend people;

    /**
     * Protected, so subclasses can read or set the id directly.
     */
    protected String mUserId;

    public GetProfileRequest() {

    }

    public Profile.Extend getPeople() {
        return people;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    protected void doRequest() {
        if (TextUtils.isEmpty(mUserId)) {
            // An empty or null id is replaced by the signed-in user's uid, so later calls keep
            // that uid unless setUserId changes it.
            mUserId = UtilsFactory.accountUtils().getUid();
        }
        // If the account uid is also empty, the method returns at once.
        if (TextUtils.isEmpty(mUserId)) return;
    }


}
