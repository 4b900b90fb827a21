/*
 * Keeps one app-wide XMPP connection: it fetches chat credentials from the server, copies them
 * into an XMPPConfigureInfo, and binds the DmXmppService with itself as the ServiceConnection.
 * connect always fetches fresh credentials, while reconnect reuses the cached xmppInfo when
 * present. Once the service binds, onServiceConnected logs in, hands the service to the registered
 * XmppServiceConnectCallBack and installs a listener that logs in again on each disconnect. A
 * failed credential fetch is retried at once up to four times, then once after a delay on the
 * shared handler, which onJoinRoom clears.
 */
package com.ixsatro.xmpp.chat;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ds.xmpp.XMPPConfigureInfo;
import com.ds.xmpp.XmppCallback;
import com.ds.xmpp.extend.dm.DmXmppService;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.LiveInfoResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.GPreferencesUtils;
import com.ixsatro.tools.LogUtils;

import tigase.jaxmpp.core.client.SessionObject;

public class XmppConnectionManager implements ServiceConnection {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same cached credentials and binding state.
     */
    private static XmppConnectionManager instance = new XmppConnectionManager();
    /**
     * Built with the no-arg constructor, so it posts to the Looper of the thread that first loads
     * this class; here it only carries the delayed credential retry.
     */
    public static Handler mHandler = new Handler();
    /**
     * Holds the result of DmXmppService.active and is reset to false by reconnect and on service
     * disconnect; XmppManager.isBind reads it directly.
     */
    public boolean isBind = false;
    public DmXmppService mXmppService = null;
    /**
     * Count of consecutive failed credential fetches; reset to 0 on a successful response and when
     * the delayed retry fires.
     */
    private int reConnect;
    private User mLiveInfo;
    private XmppServiceConnectCallBack mConnectCallBack;
    /**
     * Credentials from the last successful fetch; null until then and again after leaveRoom, which
     * makes onServiceConnected skip login and makes reconnect fetch anew.
     */
    private XMPPConfigureInfo xmppInfo;

    public DmXmppService getmXmppService() {
        return mXmppService;
    }

    public void setmXmppService(DmXmppService mXmppService) {
        this.mXmppService = mXmppService;
    }

    private XmppConnectionManager() {

    }

    /**
     * Created on the first fetch and reused by every retry in the result callback, which relies on
     * it being set.
     */
    private Request mRequest;

    public static XmppConnectionManager getInstance() {
        return instance;
    }

    public void connect() {
        getXmppInfo();
    }

    public void reconnect() {
        // Cleared before rebinding so readers see no binding until active reports a new result.
        isBind = false;
        if (xmppInfo != null) {
            connetXmppServer(xmppInfo);
        } else {
            getXmppInfo();
        }
    }

    public void setConnectCallBack(XmppServiceConnectCallBack back) {
        if (mConnectCallBack != null) {
            mConnectCallBack = null;
        }

        mConnectCallBack = back;
        Log.i("xmpp", "setConnectCallBack " + (mConnectCallBack == null));
    }

    private void getXmppInfo() {
        if (mRequest == null) {
            mRequest = Request.getRequest(null, Application.class.getSimpleName());
        }
        mRequest.getXmppInfo(resultResultCallback);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // Stored before the null check, so the bound service stays reachable through
        // getmXmppService even when no credentials are cached to log in with.
        mXmppService = ((DmXmppService.XmppBinder) service).get();
        if (xmppInfo == null){
            Log.i("xmpp" , "onServiceConnected mXmppService is null");
            return;
        }
        mXmppService.login(xmppInfo);
        Log.d("xmpp", "onServiceConnected callback is null:"+(mConnectCallBack == null));
        if (mConnectCallBack != null) {
            mConnectCallBack.onConnect(mXmppService);
        }
        // The listener reads the xmppInfo field when the disconnect happens, not when it is
        // installed, so it logs in with whatever credentials are cached at that moment.
        mXmppService.setXmppCallback(new XmppCallback() {

            @Override
            public void onDisconnected(SessionObject sessionObject) {
                Log.d("xmpp", "onDisconnected");
                mXmppService.login(xmppInfo);
            }

            @Override
            public void onAuthSuccess(SessionObject sessionObject) {
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        // Only the flag and the callback are touched; mXmppService keeps the last bound instance.
        isBind = false;

        if (mConnectCallBack != null) {

            mConnectCallBack.onDisConnect();
        }
    }

    /**
     * Handles each credential response; it is the only callback passed to getXmppInfo, so every
     * retry comes back here.
     */
    private ResultCallback<LiveInfoResult> resultResultCallback = new ResultCallback<LiveInfoResult>() {
        @Override
        public void onCallback(LiveInfoResult result) {
            if (result.isSuccess()) {
                Log.i("xmpp", "start connet...");
                reConnect = 0;
                mLiveInfo = result.getLiveInfo();
                // A successful response with no live info ends the flow: nothing is cached or
                // bound and no retry is scheduled.
                if (null != mLiveInfo) {
                    xmppInfo = new XMPPConfigureInfo();
                    xmppInfo.setXmpp_domain(mLiveInfo.getXmpp_domain());
                    xmppInfo.setXmpp_live_chat_id(mLiveInfo.getXmpp_live_chat_id());
                    xmppInfo.setXmpp_nick(mLiveInfo.getXmpp_nick());
                    xmppInfo.setXmpp_password(mLiveInfo.getXmpp_password());
                    xmppInfo.setXmpp_port(mLiveInfo.getXmpp_port());
                    xmppInfo.setXmpp_room_domain(mLiveInfo.getXmpp_room_domain());
                    xmppInfo.setXmpp_server(mLiveInfo.getXmpp_server());
                    xmppInfo.setXmpp_username(mLiveInfo.getXmpp_username());
                    xmppInfo.setXmpp_client_key(mLiveInfo.getXmpp_client_key());
                    xmppInfo.setXmpp_server_key(mLiveInfo.getXmpp_server_key());

                    // Only the domain is written to preferences; the other credentials stay in
                    // memory.
                    GPreferencesUtils.putString(SytaviaAPPManager.getInstance().getContext(), "Xmpp_domain", mLiveInfo.getXmpp_domain());
                    connetXmppServer(xmppInfo);
                }
            } else {
                Log.i("xmpp", "connet failed..." + reConnect);
                ++reConnect;
                // Failures 1 through 4 retry at once; the 5th takes the else branch, waits 3000
                // ms, resets the count and tries again, so the cycle repeats as four quick retries
                // then a pause.
                if (reConnect < 5) {
                    mRequest.getXmppInfo(resultResultCallback);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reConnect = 0;
                            mRequest.getXmppInfo(resultResultCallback);
                        }
                    }, 3000);
                }
            }
        }
    };

    private void connetXmppServer(XMPPConfigureInfo xmppInfo) {
        Log.i("xmpp", "connetXmppServer");
        try {
            // Binding is asynchronous: true only means the bind started, and login waits for
            // onServiceConnected.
            isBind = DmXmppService.active(SytaviaAPPManager.getInstance().getContext(), xmppInfo, this);
            Log.i("xmpp", "connetXmppServer success isBind " + isBind);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("xmpp", "connetXmppServer Error : " + e.getMessage());
            // On any exception the cached credentials are bypassed and a fresh fetch starts, which
            // binds again on success.
            connect();
        }
    }

    public void distoryServer() {
        Log.i("xmpp", "distoryServer");
        Log.i("xmpp", "distoryServer OK");
    }


    public void onJoinRoom() {
        LogUtils.d("xmpp", "remove hanlder");
        // Removing every callback with a null token cancels a pending 3000 ms retry posted by the
        // failure branch.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void leaveRoom() {
        LogUtils.d("xmpp", "postDelayed Hanlder");
        xmppInfo = null;
    }

}
