/*
 * Fetches one page of the users the signed-in user follows and stores it locally. setData sets the
 * page number and size and must run first. On a good reply each brief profile is saved to the
 * people cache. The uids are then appended, in server order, to the following list manager, and
 * success() fires. A bad reply or an IOException calls failure().
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.framwork.post.BasePeopleListManager;
import com.quadara.elnolin.android.framwork.post.FollowingListManager;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GetFollowingListRequest extends BaseRequest {
    private Account.FollowingReq req;

    public void setData(int page, int pageSize) {
        req = new Account.FollowingReq();
        req.setPageNumber(page);
        req.setPageSize(pageSize);
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Account.FollowingRsp>> response = mServiceV2.getFollowingList(req).execute();
            if (response(response)) {
                Account.FollowingRsp followingRsp = response.body().getData();

                // Despite its name, followerListManager holds the FollowingListManager instance
                // for the current uid.
                BasePeopleListManager followerListManager = FollowingListManager.getInstance(mAppContext, UtilsFactory.accountUtils().getUid());

                List<Profile.Brief> content = followingRsp.getList();

                // Page 1 or lower clears the list so a refresh starts fresh. Later pages, for
                // example page 3, append to what is there.
                if (req.getPageNumber() <= 1) {
                    followerListManager.clear();
                }

                List<String> uidList = new ArrayList<>();

                for (Profile.Brief item : content) {
                    // The "true" is the seventh argument here, one slot before where
                    // GetFollowerListRequest places it.
                    PeopleCache.getInstance(mAppContext).savePeopleList("" + item.getUid(),
                            item.getName(),
                            item.getBirthday(),
                            item.getDistance(),
                            item.getGender(),
                            item.getAvatar(),
                            "true",
                            null,
                            null);
                    uidList.add("" + item.getUid());
                }
                followerListManager.addAll(uidList, false);
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
