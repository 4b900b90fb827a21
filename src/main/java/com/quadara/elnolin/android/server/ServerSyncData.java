/*
 * Starts the requests that reload the current user's data from the server: block list, groups,
 * settings, profile and wallet, active time, gift list, group tags and topics. getInstance shares
 * a single object, and it uses the mApplicationContext it gets from Base. Each method builds a
 * request, sometimes registers a callback, and calls run, and most return the request so callers
 * can keep it. Two methods chain further work in callbacks: a group refresh restarts PushService
 * on success, and a topic refresh then fetches the topic list with the same request id.
 */
package com.quadara.elnolin.android.server;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.push.PushService;
import com.quadara.elnolin.android.request.GetGroupTagsRequest;
import com.quadara.elnolin.android.request.GetSysSettingsRequest;
import com.quadara.elnolin.android.request.GetTopicListRequest;
import com.quadara.elnolin.android.request.GetUserGroupRequest;
import com.quadara.elnolin.android.request.RefreshTopicListRequest;
import com.quadara.elnolin.android.request.UpdateActiveTimeRequest;
import com.quadara.elnolin.android.request.v2.GetBlockListRequest;
import com.quadara.elnolin.android.request.v2.GetProfileGiftList;
import com.quadara.elnolin.android.request.v2.GetProfileRequest;
import com.quadara.elnolin.android.request.v2.GetWalletRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.UUID;

/**
 * wraps all syncing data requests
 */

public class ServerSyncData extends Base {
    private static ServerSyncData mInstance;

    ServerSyncData(Context context) {
        super(context);
    }

    public static ServerSyncData getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServerSyncData(context);
        }
        return mInstance;
    }

    /**
     * Throttles the block-list fetch per user. The last fetch time is stored under "block" plus
     * the uid, and a new fetch runs only when none is stored or more than
     * AlarmManager.INTERVAL_HALF_DAY has passed. For example, a fetch stored at time T runs again
     * only after T + 43,200,000 ms. The new time is saved without checking the request's result,
     * so a failed fetch still delays the next one by half a day.
     */
    public void refreshBlockList() {

        String oldUdateTs = SharedPref.read("block" + UtilsFactory.accountUtils().getUid(), mApplicationContext);
        if (!TextUtils.isEmpty(oldUdateTs)) {
            long oldTimeStamp = Long.parseLong(oldUdateTs);
            long newTime = System.currentTimeMillis();
            if (newTime > oldTimeStamp + AlarmManager.INTERVAL_HALF_DAY) {
                GetBlockListRequest bRequest = new GetBlockListRequest();
                bRequest.run();
                SharedPref.write("block" + UtilsFactory.accountUtils().getUid(), newTime + "", mApplicationContext);
            }
        } else {
            long newTime = System.currentTimeMillis();
            GetBlockListRequest bRequest = new GetBlockListRequest();
            bRequest.run();
            SharedPref.write("block" + UtilsFactory.accountUtils().getUid(), newTime + "", mApplicationContext);
        }
    }

    /**
     * On success PushService is started with relogin set to true; failures are ignored. From
     * Android O on, startForegroundService is needed to start a service while the app may be in
     * the background.
     */
    public BaseRequest refreshMyGroup() {
        GetUserGroupRequest goupReq = new GetUserGroupRequest(UtilsFactory.accountUtils().getUid());
        goupReq.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(mApplicationContext, PushService.class);
                boolean reLogin = true;
                intent.putExtra("relogin", reLogin);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mApplicationContext.startForegroundService(intent);
                } else {
                    mApplicationContext.startService(intent);
                }
            }

            @Override
            public void onFail() {

            }
        });
        goupReq.run();
        return goupReq;
    }

    public BaseRequest refreshSetting(BaseRequest.Callback callback) {
        GetSysSettingsRequest req = new GetSysSettingsRequest();
        req.register(callback);
        req.run();
        return req;
    }

    /**
     * Runs the profile request for the current uid together with a wallet request. Only the
     * profile request is returned, so callers cannot observe the wallet one.
     */
    public BaseRequest getMyProfile() {
        GetProfileRequest request = new GetProfileRequest();
        request.setUserId(UtilsFactory.accountUtils().getUid());
        request.run();
        new GetWalletRequest().run();
        return request;
    }

    /**
     * Despite its name, this runs an UpdateActiveTimeRequest with the caller's callback.
     */
    public BaseRequest getMyScore(BaseRequest.Callback callback) {
        UpdateActiveTimeRequest request = new UpdateActiveTimeRequest();
        request.register(callback);
        request.run();
        return request;
    }

    public void  getGiftShop() {
        GetProfileGiftList req = new GetProfileGiftList();
        req.run();
    }

    public BaseRequest getGroupTags(BaseRequest.Callback callback) {
        GetGroupTagsRequest tagReq = new GetGroupTagsRequest();
        tagReq.register(callback);
        tagReq.run();
        return tagReq;
    }

    /**
     * requestId ties this fetch to an earlier refresh; refreshTopicList passes the same id it sent
     * to the server.
     */
    public BaseRequest getTopicList(String requestId) {
        GetTopicListRequest topicRequest = new GetTopicListRequest();
        GetTopicListRequest.Request request = new GetTopicListRequest.Request();
        request.setRequestId(requestId);
        topicRequest.setRequest(request);
        topicRequest.run();
        return topicRequest;
    }

    /**
     * Asks the server to refresh the first 100 topics, from offset 0, for the current uid under a
     * fresh random request id. On success it fetches the list with that same id, and failure is
     * ignored. Long.parseLong throws if the uid is empty or not numeric.
     */
    public void refreshTopicList() {
        final String requestId = UUID.randomUUID().toString();
        RefreshTopicListRequest refreshTopicListRequest = new RefreshTopicListRequest();
        RefreshTopicListRequest.Request requestRefresh = new RefreshTopicListRequest.Request();
        requestRefresh.setUid(Long.parseLong(UtilsFactory.accountUtils().getUid()));
        requestRefresh.setRequestId(requestId);
        requestRefresh.setLimit(100L);
        requestRefresh.setOffset(0L);
        refreshTopicListRequest.setRequest(requestRefresh);
        refreshTopicListRequest.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                getTopicList(requestId);
            }

            @Override
            public void onFail() {

            }
        });
        refreshTopicListRequest.run();
    }
}
