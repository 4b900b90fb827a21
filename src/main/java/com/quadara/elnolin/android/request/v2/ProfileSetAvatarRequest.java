/*
 * Changes the user's avatar on the server by id and, if that succeeds, points the cached own
 * profile and the account's profile image at the given local path. No success or failure callback
 * is raised, and a failed call or a missing cached profile changes nothing locally.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class ProfileSetAvatarRequest extends BaseRequest {
    private Profile.UpdateAvatarReq mRequest;
    private String path;


    public void setRequest(long avatarId, String path) {
        mRequest = new Profile.UpdateAvatarReq();
        mRequest.setAvatarId(avatarId);
        this.path = path;
    }

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.updateAvatar(mRequest).execute())) {
                // When there is no cached own profile, the account image is not updated either.
                Profile.Extend extend = YogrterManager.getInstance().getMyProfile();
                if (extend != null) {
                    extend.setAvatar(path);
                    YogrterManager.getInstance().putFullUser(extend);
                    UtilsFactory.accountUtils().setProfileImage(path);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
