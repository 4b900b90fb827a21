/*
 * Opens PushDialogActivity when a "logout" action is broadcast. Null intents and other actions are
 * ignored.
 */
package com.quadara.elnolin.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadara.elnolin.android.push.PushDialogActivity;

public class LogoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "logout".equals(intent.getAction())) {
            Intent push = new Intent();
            push.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Starting an activity from a receiver context requires FLAG_ACTIVITY_NEW_TASK.
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking another.
            push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            push.setClass(context, PushDialogActivity.class);
            context.startActivity(push);
        }
    }
}
