/*
 * On each date-change broadcast for a signed-in user, it may post a birthday notice. It then sends
 * at most one come-back reminder, chosen by how many whole days have passed since the stored last
 * finish time. Reminder times are kept in SharedPref so each tier fires once per absence. Whatever
 * the broadcast, it ends by trying to start PushService.
 */
package com.quadara.elnolin.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.push.PushService;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.util.Calendar;

public class TimeReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            final String uid = UtilsFactory.accountUtils().getUid();
            // With no uid, both the birthday check and the reminders are skipped, but the service
            // start at the end still runs.
            if (!TextUtils.isEmpty(uid)) {

                //birthday notify
                if (LevelBenefitUtils.getInstance(context, uid).supportBirthdayNotify()) {
                    String strBirthday = UtilsFactory.accountUtils().getProfileBirthday();
                    if (TextUtils.isEmpty(strBirthday)) {
                        // Falls back to the cached person record when the account profile has no
                        // birthday.
                        strBirthday = PeopleCache.getInstance(context).getFromDBCache(uid, false).getBirthday();
                    }

                    if (!TextUtils.isEmpty(strBirthday)) {
                        // Calendar.MONTH counts from 0 and the day is not zero-padded, so on 5
                        // March the prefix built below is "5/3".
                        Calendar now = Calendar.getInstance();
                        int month = now.get(Calendar.MONTH) + 1;
                        int day = now.get(Calendar.DAY_OF_MONTH);

                        String prefix = day + "/" + month;
                        // A stored birthday matches when it is exactly day/month or day/month
                        // followed by a slash and more text. The trailing slash keeps "5/30" from
                        // matching the prefix "5/3".
                        if (strBirthday.equals(prefix) || strBirthday.startsWith(prefix + "/")) {
                            UtilsFactory.notificationTools().notifyBirthday();
                        }
                    }
                }

                String mLastFinishTimeStr = SharedPref.read("last_finish_time", context);
                String notifyLast7 = SharedPref
                        .read("last_openapp_7_notifycation_time", context);
                String notifyLast5 = SharedPref
                        .read("last_openapp_5_notifycation_time", context);
                String notifyLast3 = SharedPref
                        .read("last_openapp_3_notifycation_time", context);

                long now = System.currentTimeMillis();
                // Without a stored finish time, lastFinish equals now, so the idle day count is 0
                // and no reminder is sent.
                long lastFinish = now;
                if (!TextUtils.isEmpty(mLastFinishTimeStr)) {
                    lastFinish = NumberUtils.getLong(mLastFinishTimeStr);
                }
                long day = 1000 * 60 * 60 * 24L;
                // Integer division counts whole days: 6.5 days away gives 6, which falls in the
                // over-5 tier. Anything from 7 up to just under 8 days gives 7, which also lands
                // there, since the first test needs more than 7.
                long backgound = (now - lastFinish) / day;

                long last7 = NumberUtils.getLong(notifyLast7);
                long last5 = NumberUtils.getLong(notifyLast5);
                long last3 = NumberUtils.getLong(notifyLast3);

                // Only the highest tier that applies is tried, and it fires only if its last
                // notice was sent before the last finish time. Storing now as that notice time
                // blocks repeats until a newer finish time is written.
                if (backgound > 7) {
                    if (last7 < lastFinish) {
                        SharedPref.write("last_openapp_7_notifycation_time", "" + now,
                                context);
                        String notice = context.getString(R.string.day7notice);
                        UtilsFactory.notificationTools().notifyOpenApp(notice, 7);
                    }
                } else if (backgound > 5) {
                    if (last5 < lastFinish) {
                        SharedPref.write("last_openapp_5_notifycation_time", "" + now,
                                context);
                        String notice = context.getString(R.string.day5notice);
                        UtilsFactory.notificationTools().notifyOpenApp(notice, 5);
                    }
                } else if (backgound > 3) {
                    if (last3 < lastFinish) {
                        SharedPref.write("last_openapp_3_notifycation_time", "" + now,
                                context);
                        String notice = context.getString(R.string.day3notice);
                        UtilsFactory.notificationTools().notifyOpenApp(notice, 3);
                    }
                }
            }
        }

        // Runs for every action reaching this receiver. From Android 8 a service started from the
        // background must go through startForegroundService, and any failure here is swallowed.
        try {
            Intent service = new Intent(context, PushService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (Exception ex) {

        }
    }
}
