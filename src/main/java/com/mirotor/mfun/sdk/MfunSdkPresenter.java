/*
 * A singleton, created eagerly, keeps a list of callbacks. Each event becomes an Event object
 * posted to a Handler on the main looper. When the post runs, the Handler delivers the event to
 * every callback registered at that moment.
 */
package com.mirotor.mfun.sdk;

import android.os.Handler;
import android.os.Looper;

import com.mirotor.mfun.sdk.eth.MfunPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands SDK events to the MfunCallbacks added through MfunSdk.addCallback, always on the main
 * thread (onNewToken is raised from the heartbeat's worker thread).
 */
public class MfunSdkPresenter {

    private static final MfunSdkPresenter mMfunSdkPresenter = new MfunSdkPresenter();
    private final List<MfunCallback> mCallbacks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MfunSdkPresenter() {
    }

    public static MfunSdkPresenter getInstanll() {
        return mMfunSdkPresenter;
    }

    void addCallback(MfunCallback callback) {
        // Null is ignored, and so is a callback already in the list (compared by equals), so
        // registering the same callback twice does not deliver events twice.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    private interface Event {
        void to(MfunCallback callback);
    }

    private void post(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy so that a callback calling addCallback during delivery does
                // not change the list being walked, which would throw
                // ConcurrentModificationException.
                for (MfunCallback callback : new ArrayList<>(mCallbacks)) {
                    event.to(callback);
                }
            }
        });
    }

    /**
     * A successful login also sends a heartbeat and asks for the balance, so the new user's coins
     * show without waiting for the next beat.
     */
    public void onLoginResult(final boolean success, final long uid) {
        // These calls run on the caller's thread before the event is posted, so the heartbeat
        // request starts before the callbacks hear of the login.
        if (success) {
            MfunPresenter.getInstance().sendHB();
            MfunPresenter.getInstance().getMfunBalance();
        }
        post(new Event() {
            @Override
            public void to(MfunCallback callback) {
                callback.onLoginResult(success, uid);
            }
        });
    }

    public void onNewToken() {
        post(new Event() {
            @Override
            public void to(MfunCallback callback) {
                callback.onNewToken();
            }
        });
    }

    public void onPayResult(final boolean success, final String orderId) {
        post(new Event() {
            @Override
            public void to(MfunCallback callback) {
                callback.onPayResult(success, orderId);
            }
        });
    }

    public void walletCreateSuccess(final boolean success) {
        post(new Event() {
            @Override
            public void to(MfunCallback callback) {
                callback.walletCreateSuccess(success);
            }
        });
    }
}
