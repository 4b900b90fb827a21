/*
 * Updates the user's nid on the server, then mirrors it locally. The people table row for the
 * current uid gets the new value, and observers of that table are notified. The cached own profile
 * in YogrterManager is then updated and stored again. setNid must run before doRequest, which
 * reads the nid from the built ExtendReq.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class UpdateNidRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.updateProfile(mRequest).execute())) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("nid", mRequest.getNid());
                Profile.Extend myProfile = YogrterManager.getInstance().getMyProfile();
                // Without a cached profile the run fails after the server has already accepted the
                // change, and the local table is left as it was.
                if (myProfile == null) {
                    failure();
                    return;
                }
                mAppContext.getContentResolver().update(TablePeople.CONTENT_URI, contentValues, "uid =" + UtilsFactory.accountUtils().getUid(), null);
                mAppContext.getContentResolver().notifyChange(TablePeople.CONTENT_URI, null);
                myProfile.setNid(mRequest.getNid());
                YogrterManager.getInstance().putFullUser(myProfile);
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    public void setNid(String nid) {
        mRequest = new Profile.ExtendReq();
        mRequest.setNid(nid);
    }

    private Profile.ExtendReq mRequest;
}
