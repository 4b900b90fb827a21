/*
 * Profile screen for the signed-in user: isMySelf is fixed to true, and on creation, if no last
 * location name is cached for this user, the location utilities are asked to refresh it.
 */
package com.quadara.elnolin.android.profile;

import android.os.Bundle;
import android.text.TextUtils;

import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ProfileMyScreenActivity extends ProfileScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String location = SharedPref.getLastLocationName(this, getMyUserIdNotNull());
        if (TextUtils.isEmpty(location)){
            UtilsFactory.locationUtils().refreshLocationNamwe(getApplicationContext(),getMyUserId());
        }
    }

    @Override
    protected boolean isMySelf() {
        return true;
    }
}
