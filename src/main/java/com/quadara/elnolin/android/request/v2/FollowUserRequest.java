/*
 * Follows a user and, after a successful reply, updates local state. The target's cached full
 * profile is marked followed with one more follower. The people cache marks the target liked, and
 * the signed-in user's profile gets one more following. When the reply's relation is 3, the target
 * is also added to the friend cache with the current time, and any existing message entry is
 * marked both sent and received. Failures are not reported, and an IOException is only logged.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Response;

public class FollowUserRequest extends BaseRequest {
    private Account.FollowReq req;

    public void setReq(long targetUid) {
        req = new Account.FollowReq();
        req.setTarget(targetUid);
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Account.FollowRsp>> response = mServiceV2.followUser(req).execute();
            if (response(response)) {
                String targetUid = "" + req.getTarget();
                String uid = UtilsFactory.accountUtils().getUid();

                Account.FollowRsp followRsp = response.body().getData();

                // The target's counts change only if its full profile is already cached. Each
                // count rises by exactly one, for example 10 followers become 11.
                Profile.Extend extend = YogrterManager.getInstance().getFullUser(targetUid);
                if (extend != null) {
                    extend.setFollowed(true);
                    extend.setFollowerAmount(extend.getFollowerAmount() + 1);
                    YogrterManager.getInstance().putFullUser(extend);
                }

                MessageListCache messageCache;
                // Relation 3 is the only value that triggers the friend and message updates. Any
                // other relation skips straight to the people cache.
                if (followRsp.getRelation() == 3) {
                    messageCache = MessageListCache.getInstance(mAppContext, uid);
                    FriendCache.getCache(mAppContext, uid).add(targetUid, true, System.currentTimeMillis());
                    MessageBean message = messageCache.get(targetUid);
                    if (message != null) {
                        message.setHasSend(true);
                        message.setHasReceive(true);
                        messageCache.add(message, true);
                    }
                }
                PeopleCache peopleCache = PeopleCache.getInstance(mAppContext);
                peopleCache.setLiked(targetUid, true);
                // The own profile is read from the people cache. If it is absent, the following
                // count is left as it is.
                Profile.Extend profile = peopleCache.getFromDBCache(uid, false);
                if (profile != null) {
                    profile.setFollowingAmount(profile.getFollowingAmount() + 1);
                    peopleCache.changeNotify(uid, profile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
