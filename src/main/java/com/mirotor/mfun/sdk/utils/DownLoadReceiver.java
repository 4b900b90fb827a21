package com.mirotor.mfun.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirotor.mfun.sdk.eth.MfunPresenter;

/**
 * Listens for installed packages (ACTION_PACKAGE_ADDED, data scheme "package"). When the game that
 * a web page sent to the market (PACKAGE_NAME) is installed, its download reward is claimed once.
 */
public class DownLoadReceiver extends BroadcastReceiver {

    /** Package the user was last sent to install; cleared once rewarded. */
    public static String PACKAGE_NAME;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (packageName != null && packageName.equals(PACKAGE_NAME)) {
            PACKAGE_NAME = null;
            MfunPresenter.getInstance().downLoadReward();
        }
    }
}
