/*
 * Fetches one page of the signed-in user's followers and stores it locally. setData sets the page
 * number and size and must run first. On a good reply each follower's brief profile is saved to
 * the people cache. Their uids are then appended, in server order, to the follower list manager,
 * and success() fires. A bad reply or an IOException calls failure().
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.framwork.post.BasePeopleListManager;
import com.quadara.elnolin.android.framwork.post.FollowerListManager;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GetFollowerListRequest extends BaseRequest {
    private Account.FollowerReq req;

    public void setData(int page, int pageSize) {
        req = new Account.FollowerReq();
        req.setPageNumber(page);
        req.setPageSize(pageSize);
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Account.FollowerRsp>> response = mServiceV2.getFollowerList(req).execute();
            if (response(response)) {
                Account.FollowerRsp followerRsp = response.body().getData();

                BasePeopleListManager followerListManager = FollowerListManager.getInstance(mAppContext, UtilsFactory.accountUtils().getUid());

                List<Profile.Brief> content = followerRsp.getList();

                // Page 1 or lower starts the list over, so a refresh drops old entries. Later
                // pages, for example page 2, only append.
                if (req.getPageNumber() <= 1) {
                    followerListManager.clear();
                }

                List<String> uidList = new ArrayList<>();

                for (Profile.Brief item : content) {
                    // The "true" sits in the eighth argument here, while GetFollowingListRequest
                    // puts it in the seventh. The two calls differ only in that slot.
                    PeopleCache.getInstance(mAppContext).savePeopleList("" + item.getUid(),
                            item.getName(),
                            item.getBirthday(),
                            item.getDistance(),
                            item.getGender(),
                            item.getAvatar(),
                            null,
                            "true", null);
                    uidList.add("" + item.getUid());
                }
                // All uids are added in one call after every profile is saved, so the manager
                // never lists a uid whose profile is not yet cached.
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
