/*
 * Handles taps on app notifications. It cancels the notification id carried in the intent and logs
 * an analytics event for level-change notifications. It then forwards a copy of the intent, with
 * all its extras, to MainScreenActivity marked with PUSH_KEY. When an activity is on top it
 * launches from that activity; otherwise it launches from the receiver context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.quadara.elnolin.android.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.push.NotificationTools;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class PushScreen extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String push = intent.getStringExtra("push");
        // notif_id is 0 when the extra is absent. The cancel runs before the "push" check, so the
        // notification is cleared even when no screen is opened.
        int notif_id = intent.getIntExtra("notif_id", 0);
        UtilsFactory.notificationTools().cancelData(notif_id);
        Activity activity = ActivityManager.getInstance().getTopActivity();

        try {
            // An empty or missing "push" extra ends handling after the cancel.
            if (!TextUtils.isEmpty(push)) {
                if (notif_id == NotificationTools.MSG_NOTIFYTION_LEVEL_CHANGE){
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_notify_level_Click);
                }
                if (activity != null) {
                    // The copy keeps the original action and extras, so MainScreenActivity
                    // receives the full push payload along with notif_id and the push marker.
                    Intent intent2 = new Intent(intent);
                    intent2.setClass(activity, MainScreenActivity.class);
                    intent2.putExtra("notif_id",notif_id);
                    intent2.putExtra(MainScreenActivity.BUNDLE_PUSH_KEY, MainScreenActivity.PUSH_KEY);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(intent);
                    intent2.setClass(context, MainScreenActivity.class);
                    intent2.putExtra("notif_id",notif_id);
                    intent2.putExtra(MainScreenActivity.BUNDLE_PUSH_KEY, MainScreenActivity.PUSH_KEY);
                    // Launching from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which
                    // the activity branch above does not need.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent2);
                }
            }
        } catch (Exception e) {
            // If launching with the push payload throws, a plain MainScreenActivity intent without
            // extras is started instead.
            if (activity != null) {
                Intent main = new Intent(activity, MainScreenActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(main);
            } else {
                Intent main = new Intent(context, MainScreenActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                context.startActivity(main);
            }
        }
    }
}
