/*
 * Runs a user search synchronously and feeds two stores. Each brief profile found is widened into
 * a Profile.Extend and put in PeopleCache under its uid string, and the uids are appended in
 * server order to SearchPeoleListManager. The request opts out of location (needLocation false,
 * withNoLocation true), so onGetLocation does nothing. setRequest must supply the User.SearchReq
 * before doRequest, which reads its page number.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;
import android.text.TextUtils;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.account.User;

import com.quadara.elnolin.android.base.BaseUserListRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.framwork.post.SearchPeoleListManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchUsersRequest extends BaseUserListRequest {

    @Override
    public boolean needLocation() {
        return false;
    }

    @Override
    public boolean withNoLocation() {
        return true;
    }

    @Override
    public void onGetLocation(Location location) {

    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<User.SearchRsp>> response = mServiceV2.searchUser(mRequest).execute();
            if (response(response)) {
                // A null data body skips every store update but still reports success.
                if (response.body().getData() != null) {
                    List<Profile.Brief> list = response.body().getData().getList();
                    // Page 1 or lower starts a new search, so the id list is cleared first; page 2
                    // and later append to what earlier pages left.
                    if (mRequest.getPageNumber() <= 1) {
                        SearchPeoleListManager.getInstance(mAppContext).clear();
                    }
                    // The clear runs before this check, so a first page with no results leaves the
                    // list empty instead of holding the previous search.
                    if (list != null && list.size() > 0) {
                        List<String> usersIdList = new ArrayList<>();
                        for (Profile.Brief profile : list) {
                            Profile.Extend extendProfile = new Profile.Extend();
                            extendProfile.setUid(profile.getUid());
                            extendProfile.setName(profile.getName());
                            // A null or empty birthday is not copied, leaving the Extend's own
                            // default in place.
                            if (!TextUtils.isEmpty(profile.getBirthday())) {
                                extendProfile.setBirthday(profile.getBirthday());
                            }
                            extendProfile.setDistance(profile.getDistance());
                            extendProfile.setGender(profile.getGender());
                            extendProfile.setAvatar(profile.getAvatar());
                            // The cache key and the list entry are both the uid in string form, so
                            // the two stores name a user the same way.
                            PeopleCache.getInstance(mAppContext).put(extendProfile.getUid() + "", extendProfile);
                            usersIdList.add(extendProfile.getUid() + "");
                        }
                        if (usersIdList.size() >= 0) {
                            SearchPeoleListManager.getInstance(mAppContext).addAll(usersIdList, false);
                        }
                    }
                }
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    private User.SearchReq mRequest;

    public void setRequest(User.SearchReq req) {
        this.mRequest = req;
    }
}
