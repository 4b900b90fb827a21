/*
 * Binds a registered-contact row with a divider line; its follow action uses LikeFromRequest.
 */
package com.quadara.elnolin.android.contracts;

import android.view.View;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.request.LikeBaseRequest;
import com.quadara.elnolin.android.request.LikeFromRequest;

public class LikeUserFromContactHolder extends BaseUserActionHolder {
    View mLine;

    public LikeUserFromContactHolder(View view) {
        super(view);
        mLine = view.findViewById(R.id.line1);
    }

    @Override
    protected LikeBaseRequest createLikeBaseRequest() {
        return new LikeFromRequest();
    }

    @Override
    public void onChange(String tag, Profile.Extend result) {
        // A profile update refreshes the avatar, name and follow icon.
        setIcon(result.getAvatar());
        setTitle(result.getName());
        setFollow(result.isFollowed(), R.mipmap.profile_followed, R.mipmap.ic_profile_follow, 1);
    }
}
