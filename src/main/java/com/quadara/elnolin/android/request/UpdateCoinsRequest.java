/*
 * Claims the daily coin reward by sending the user's current level. When the server accepts, that
 * level's daily coins are added to the local CharmDbHelper store. The take-gift time is stamped in
 * SharedPref on acceptance and rejection alike, so a rejected claim is recorded too. An
 * IOException stamps nothing.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.io.IOException;

public class UpdateCoinsRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            // A new RewardReq is built on every run, so the level sent is the one current at send
            // time.
            req = new Account.RewardReq();
            req.setLevel(LevelBenefitUtils.getInstance(mAppContext, UtilsFactory.accountUtils().getUid()).getLevel());
            if (responseNotToast(mServiceV2.updateCoins(req).execute())) {
                // The amount added comes from LevelBenefitUtils locally, not from the server's
                // answer.
                CharmDbHelper.getInstance(mAppContext).addCoins(LevelBenefitUtils.getInstance(mAppContext, UtilsFactory.accountUtils().getUid()).getDayCoins());
                SharedPref.setTakeGiftTime(mAppContext, UtilsFactory.accountUtils().getUid(), UtilsFactory.timestampUtils().getTime());
                success();
            } else {
                SharedPref.setTakeGiftTime(mAppContext, UtilsFactory.accountUtils().getUid(), UtilsFactory.timestampUtils().getTime());
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    private Account.RewardReq req;

    /**
     * Body of the older claim of the day's coins; the server reads the account from the headers.
     */
    public static class Request {
    }

    /**
     * Answer of the older claim; only its status code is read.
     */
    public static class Response {
    }
}
