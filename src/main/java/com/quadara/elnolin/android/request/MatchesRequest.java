/*
 * Syncs the current user's friend list from the server in pages of up to 50, starting from the
 * last update timestamp saved for that uid. Each friend is written to the people cache and added
 * to the friend cache, and its message-list entry is marked as both sent and received. After each
 * page the next timestamp is saved, and doRequest calls run again while the server reports more
 * pages and the timestamp has advanced.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Response;

public class MatchesRequest extends BaseRequest {
    private Account.FriendReq request;
    private FriendCache mCache;
    private String mUid;

    @Override
    protected void doRequest() {
        mUid = UtilsFactory.accountUtils().getUid();
        // With no logged-in uid it returns without calling success or failure.
        if (TextUtils.isEmpty(mUid)) {
            return;
        }

        mCache = FriendCache.getCache(mAppContext, mUid);
        long timestamp = SharedPref.getLastUpdateMatchsTimestamp(mAppContext, UtilsFactory.accountUtils().getUid());

        // The same request object is reused across repeated run() calls, and limit and timestamp
        // are set again on every pass.
        if (request == null) {
            request = new Account.FriendReq();
        }
        request.setLimit(50);//每次最多拿到50条
        request.setTimestamp(timestamp);
        try {
            Response<DataResponse<Account.FriendRsp>> response = mServiceV2.getFriendList(request).execute();
            if (response(response)) {
                if (response.body().getData().getList() != null) {
                    // Uids become string keys through "" + uid, the form used for the people
                    // cache, the friend cache and the message list lookup.
                    for (Profile.Mini mini : response.body().getData().getList()) {
                        PeopleCache.getInstance(mAppContext).savePeopleList("" + mini.getUid(), mini.getName(), null, -1.0
                                , null, mini.getAvatar(), true, true, null);
                        mCache.add("" + mini.getUid(), false, 0L);

                        MessageBean msg = MessageListCache.getInstance(mAppContext, mUid).get("" + mini.getUid());
                        // Only entries missing either flag are rewritten, so itemChange is skipped
                        // for friends already marked both ways and for friends with no message
                        // entry.
                        if (msg != null && (!msg.isHasReceive() || !msg.isHasSend())) {
                            msg.setHasReceive(true);
                            msg.setHasSend(true);
                            MessageListCache.getInstance(mAppContext, mUid).itemChange(msg);
                        }

                    }

                    long next = response.body().getData().getNextTimestamp();
                    // The saved timestamp never moves backwards: a server value of 900 against a
                    // request timestamp of 1000 is stored as 1000, which also stops the repeat
                    // below.
                    if (next <= request.getTimestamp()) {
                        next = request.getTimestamp();
                    }
                    SharedPref.setLastUpdateMatchsTimestamp(mAppContext, mUid, next);

                    // run() repeats the fetch from the timestamp just saved, and success() fires
                    // after the last page or when the timestamp does not advance.
                    if (response.body().getData().isHasMore() && next > request.getTimestamp()) {//判断是否需要重复拿
                        run();
                    } else {
                        success();
                    }

                } else {//无更多
                    // A null list ends the sync as success without saving a new timestamp.
                    success();
                }
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    @Override
    protected void failure() {
        super.failure();
    }

    int i = 0;

    long firstTimestamp;
}
