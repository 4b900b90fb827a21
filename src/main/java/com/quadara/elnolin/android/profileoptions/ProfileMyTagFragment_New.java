/*
 * Fills the current user's own tag panel from a profile: the age taken from the birthday, the
 * follower and following buttons turned on, and a location line. onCreate asks the location
 * utilities to refresh the location name for this user. setDataProfile shows the name stored in
 * SharedPref, or falls back to the profile's country tag.
 */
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

public class ProfileMyTagFragment_New extends ProfileTagFragment_New {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsFactory.locationUtils().refreshLocationNamwe(UtilsFactory.getApplication(), getMyUserId());
    }

    @Override
    public void setDataProfile(Profile.Extend people) {

        // people must be non-null, since getBirthday is called on it without a check.
        String birth = people.getBirthday();
        int age = UtilsFactory.timestampUtils().birthdateToAge(birth);
        mTxtAgeMale.setText(getString(R.string.number_to_string, age));
        followerListButton.setEnabled(true);
        followingListButton.setEnabled(true);
        String locationName = SharedPref.getLastLocationName(getContext(), getMyUserIdNotNull());
        String cityText;
        // The "country" value is read only when SharedPref holds no location name for this user,
        // and the tags map is loaded into the shared maps helper just before that read.
        if (TextUtils.isEmpty(locationName)) {
            // no stored location name, fall back to the country tag
            HashMap<String, String> addressMap = people.getTags();
            ElnolinMapsUtils mapUtils;
            mapUtils = UtilsFactory.elnolinMapsUtils();
            mapUtils.initUitils(addressMap);
            cityText = mapUtils.get("country");
            Logger.error("location", "country:" + cityText);
        } else {
            cityText = locationName;
        }

        // The city line is hidden when both the stored name and the country tag are empty.
        if (!TextUtils.isEmpty(cityText)) {
            mTxtCity.setVisibility(View.VISIBLE);
            mTxtCity.setText(cityText);
        } else {
            mTxtCity.setVisibility(View.GONE);
        }
    }
}
