/*
 * Counts "Report" broadcasts per calendar day in SharedPref and sends a different analytics event
 * for the first, second, third and later reports of the day. It reads the stored time and count,
 * starts again from zero when the last report was on an earlier day, then writes back the current
 * time and the new count.
 */
package com.quadara.elnolin.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ReportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "Report".equals(intent.getAction())) {
            Log.i("meifei","report receive");
            long time = NumberUtils.getLong(SharedPref.read("reportTime",context));
            int count = 0;
            // A stored time of 0 leaves count at 0, so this report counts as the first.
            if (time != 0){
                Calendar now = new GregorianCalendar();
                Calendar r = new GregorianCalendar();
                r.setTimeInMillis(time);
                // keep counting only for reports made on the same day
                if (r.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                        && r.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                        ){
                    count = NumberUtils.getInt(SharedPref.read("reportCount",context));
                }
            }

            // Example: the last report was earlier today with a stored count of 2, so count
            // becomes 3 and the third event is sent. If the last report was yesterday, count
            // becomes 1.
            count+=1;
            switch (count){
                case 1:
                    UtilsFactory.analyticsUtils().sendAdjustEvent(R.string.adjust_token_report);
                    break;
                case 2:
                    UtilsFactory.analyticsUtils().sendAdjustEvent(R.string.adjust_token_report2);
                    break;
                case 3:
                    UtilsFactory.analyticsUtils().sendAdjustEvent(R.string.adjust_token_report3);
                    break;
                // Counts of 4 and above all send the same event.
                default:
                    UtilsFactory.analyticsUtils().sendAdjustEvent(R.string.adjust_token_report_more);
                    break;
            }
            // Time and count are written after the event, so the next report compares against this
            // one's day.
            SharedPref.write("reportTime",""+System.currentTimeMillis(),context);
            SharedPref.write("reportCount",""+count,context);

        }
    }
}
