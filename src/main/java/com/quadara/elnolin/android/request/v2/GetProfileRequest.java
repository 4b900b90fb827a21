/*
 * Loads one user's full profile and caches it in YogrterManager and PeopleCache. When the id is
 * the signed-in user's own, it also copies coins, level score and account fields from it into
 * local state. setUserId must run before doRequest, and each call raises either success or failure
 * once.
 */
package com.quadara.elnolin.android.request.v2;

import android.text.TextUtils;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.io.IOException;

import retrofit2.Response;

public class GetProfileRequest extends BaseRequest {

    protected String mUserId;
    /**
     * An empty or null id falls back to the signed-in uid, so passing "" loads your own profile.
     */
    public void setUserId(String userId) {
        mUserId = TextUtils.isEmpty(userId) ? UtilsFactory.accountUtils().getUid() : userId;
    }

    @Override
    protected void doRequest() {
        try {
            // mUserId must be a decimal uid string, because Long.valueOf parses it here.
            Response<DataResponse<Profile.Extend>> response = mServiceV2.getProfile(Long.valueOf(mUserId)).execute();
            if (response.code() == 200) {
                mResponse = response.body();
                if (dataResponse(mResponse)) {
                    Profile.Extend extend = response.body().getData();
                    YogrterManager.getInstance().putFullUser(extend);
                    PeopleCache.getInstance(mAppContext).put(mUserId, extend);
                    // This sync runs only for your own profile; other users' profiles are cached
                    // but change no local account state.
                    if (UtilsFactory.accountUtils().isMySelf(mUserId)) {
                        //coin
                        CharmDbHelper.getInstance(mAppContext).updateCoins(extend.getCoin());
                        //level
                        LevelBenefitUtils.getInstance(mAppContext, mUserId).setScore(extend.getExp());
                        //account
                        if (TextUtils.isEmpty(UtilsFactory.accountUtils().getProfileName())) {
                            // Logging in with the profile fields happens only when no profile name
                            // is stored yet, so an existing local name is kept; the play id and
                            // anchor flag below are refreshed on every own-profile load.
                            UtilsFactory.accountUtils().login("" + extend.getUid(), extend.getAvatar(), extend.getName(), extend.getGender(), extend.getBirthday(), extend.getNid());
                        }
                        UtilsFactory.accountUtils().setKuPlayId("" + extend.getLid());
                        UtilsFactory.accountUtils().setAnchor(extend.isAnchor());
                    }
                    success();
                } else {
                    failure();
                }
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }

    }
}
