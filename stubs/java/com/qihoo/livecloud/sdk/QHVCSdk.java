/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the SDK singleton holding its config. Until init, an empty config.
 */
package com.qihoo.livecloud.sdk;

import android.content.Context;

public class QHVCSdk {

    private static final QHVCSdk INSTANCE = new QHVCSdk();
    private Context mContext;
    private QHVCSdkConfig mConfig = new QHVCSdkConfig();

    public static QHVCSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, QHVCSdkConfig config) {
        mContext = context == null ? null : context.getApplicationContext();
        mConfig = config == null ? new QHVCSdkConfig() : config;
    }

    public QHVCSdkConfig getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }
}
