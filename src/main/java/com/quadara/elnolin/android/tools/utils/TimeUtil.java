package com.quadara.elnolin.android.tools.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for file names, and the time texts of video lengths and chat messages.
 */
public class TimeUtil {

    /**
     * The current time as "yyyyMMdd_HHmmss", for file names.
     */
    public static String getDateTimeForm() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * The current time as "VID_yyyyMMdd_HHmmss", for recorded video file names.
     */
    public static String getVideoDateTimeForm() {
        return "VID_" + getDateTimeForm();
    }

    /**
     * A length in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String getPlayTimeStr(long duration) {
        long totalSeconds = Math.max(0, duration) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * A chat message time (milliseconds): the time of day for today, the month and day for this
     * year, and the full date otherwise.
     */
    public static String getChatTime(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        String pattern;
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            pattern = "MMM d HH:mm";
        } else {
            pattern = "MMM d, yyyy HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }

    /**
     * The time of the first unread message, in the same form as getChatTime.
     */
    public static String getChatUnreadTime(long timestamp) {
        return getChatTime(timestamp);
    }
}
