/*
 * Holds one process-wide Agora RtcEngine. getInstance lazily creates the single helper, checking
 * again under the class lock. init builds the engine from the application context and the app id
 * string resource, with mRtcEventHandle as its callback handler. Each successful init call creates
 * a new engine and replaces the stored reference.
 */
package com.quadara.elnolin.android.live.utils;

import android.content.Context;
import android.util.Log;

import com.quadara.elnolin.android.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class AgoraUtils {
    private static AgoraUtils mInstance;

    private Context     mContext;
    private RtcEngine   mRtcEngine;

    private boolean isInit;

    private AgoraUtils() {
    }

    public static AgoraUtils getInstance() {
        if (mInstance == null) {
            synchronized (AgoraUtils.class) {
                if (mInstance == null) {
                    mInstance = new AgoraUtils();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // Returns silently only when no context has ever been supplied. A later call with a null
        // context reuses the stored one.
        if (context == null && mContext == null) {
            return;
        }

        if (mContext == null) {
            // The application context is kept, so the singleton does not hold on to an activity.
            mContext = context.getApplicationContext();
        }

        try {
            mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mRtcEventHandle);
        } catch (Exception e) {
            // Any creation failure becomes an unchecked exception that carries the original stack
            // trace as text.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private final IRtcEngineEventHandler mRtcEventHandle = new IRtcEngineEventHandler() {
        @Override public void onUserJoined(int i, int i1) {
            super.onUserJoined(i, i1);
        }
    };
}
