/*
 * Handles a deleted-notification broadcast by reading the int extra "notifycation_id", or 0 when
 * it is absent, and passing that value to the notification tools' cancelData.
 */
package com.quadara.elnolin.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class DeleteNotifyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("HB", "notifycation delete?????");
        int notifycation_id = intent.getIntExtra("notifycation_id", 0);
        UtilsFactory.notificationTools().cancelData(notifycation_id);
    }
}
