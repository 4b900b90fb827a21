package com.quadara.elnolin.android.profileoptions;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;
import co.elnolin.commons.http.account.Profile;

import java.util.HashMap;

/**
 * Tag view of the user's own profile. Follower and following lists are always enabled here.
 */
public class ProfileMyTagFragment_New extends ProfileTagFragment_New {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a refresh of the location name for this user. setDataProfile later reads the
        // stored name from SharedPref.
        UtilsFactory.locationUtils().refreshLocationNamwe(UtilsFactory.getApplication(), getMyUserId());
    }

    @Override
    public void setDataProfile(Profile.Extend people2) {

        String birth = people2.getBirthday();
        // The age shown is derived from the birth date string.
        int date = UtilsFactory.timestampUtils().birthdateToAge(birth);
        mTxtAgeMale.setText(getString(R.string.number_to_string, date));
        followerListButton.setEnabled(true);
        followingListButton.setEnabled(true);
        String locationName = SharedPref.getLastLocationName(getContext(), getMyUserIdNotNull());
        String strTmp;
        if (TextUtils.isEmpty(locationName)) {
            // no stored location name, fall back to the country tag
            HashMap<String, String> addressMap = people2.getTags();
            ElnolinMapsUtils mapUtils;
            mapUtils = UtilsFactory.elnolinMapsUtils();
            mapUtils.initUitils(addressMap);
            strTmp = mapUtils.get("country");
            Logger.error("location", "country:" + strTmp);
        } else {
            strTmp = locationName;
        }

        // The city row is hidden when neither the stored name nor the country tag gives any text.
        if (!TextUtils.isEmpty(strTmp)) {
            mTxtCity.setVisibility(View.VISIBLE);
            mTxtCity.setText(strTmp);
        } else {
            mTxtCity.setVisibility(View.GONE);
        }
    }
}
