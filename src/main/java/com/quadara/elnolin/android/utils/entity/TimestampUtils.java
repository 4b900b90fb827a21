/*
 * Converts birthdates and epoch-millisecond timestamps into ages, relative-time phrases,
 * date-picker bounds and clock-style strings. Limits and text templates come from the application
 * context held by Base. The three relative-time methods take their "now" from getTime, which owns
 * the only mutable state, lastTime, so every call advances it. Ages are parsed with DATE_FORMAT.
 * The picker bounds come from the same age_min_limit and age_max_limit resources that
 * birthdateToAge clamps to.
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimestampUtils extends Base {

    /**
     * Last value returned by getTime. It starts at 0, so the first call always takes the
     * wall-clock time.
     */
    private long lastTime;
    /**
     * Thirty days in milliseconds. 30 * 24 * 3600 = 2,592,000 still fits in an int, and the final
     * 1000L promotes the product to long, giving 2,592,000,000, which is above Integer.MAX_VALUE.
     */
    private static final long MONTH_MINI_SECOND = 30 * 24 * 3600 * 1000L;
    /**
     * This field is public, static and mutable, so changing it changes parsing in both birthdate
     * methods. The pattern is day/month/year, for example "05/03/1990".
     */
    public static String DATE_FORMAT = "dd/MM/yyyy";

    public TimestampUtils(Context context) {
        super(context);
    }

    /**
     * Returns completed years, clamped to the resource age limits. Empty or null input returns 0
     * and unparseable input returns -1; neither of these goes through the clamp. Example with
     * today as 10/08/2025 and input "15/08/2000": 2025 - 2000 = 25, the months are equal and 15 >
     * 10, so the result is 24.
     */
    public int birthdateToAge(String birthdate) {
        // SimpleDateFormat is not thread-safe, so a new one is built per call. It uses the default
        // locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        if (TextUtils.isEmpty(birthdate)) {
            return 0;
        }
        try {
            Calendar birthdateCal = Calendar.getInstance();
            birthdateCal.setTime(formatter.parse(birthdate));
            int birthdateYear = birthdateCal.get(Calendar.YEAR);
            int birthdateMonth = birthdateCal.get(Calendar.MONTH);
            int birthdateDay = birthdateCal.get(Calendar.DATE);

            Calendar nowCal = Calendar.getInstance();
            int age = nowCal.get(Calendar.YEAR) - birthdateYear;
            // The birthday has not happened yet this year when its month is later, or when the
            // month matches and the day is later.
            if (birthdateMonth > nowCal.get(Calendar.MONTH)
                    || (nowCal.get(Calendar.MONTH) == birthdateMonth && birthdateDay > nowCal.get(Calendar.DATE))) {
                age--;
            }
            // Each bound is read from resources on every check rather than cached.
            if (age < mApplicationContext.getResources().getInteger(R.integer.age_min_limit)) {
                age = mApplicationContext.getResources().getInteger(R.integer.age_min_limit);
            }
            if (age > mApplicationContext.getResources().getInteger(R.integer.age_max_limit)) {
                age = mApplicationContext.getResources().getInteger(R.integer.age_max_limit);
            }
            return age;
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Same computation as birthdateToAge without the resource clamp. A birthdate in the future
     * therefore gives a negative number.
     */
    public int birthdateToActualAge(String birthdate) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        if (TextUtils.isEmpty(birthdate)) {
            return 0;
        }
        try {
            Calendar birthdateCal = Calendar.getInstance();
            birthdateCal.setTime(formatter.parse(birthdate));
            int birthdateYear = birthdateCal.get(Calendar.YEAR);
            int birthdateMonth = birthdateCal.get(Calendar.MONTH);
            int birthdateDay = birthdateCal.get(Calendar.DATE);

            Calendar nowCal = Calendar.getInstance();
            int age = nowCal.get(Calendar.YEAR) - birthdateYear;
            if (birthdateMonth > nowCal.get(Calendar.MONTH)
                    || (nowCal.get(Calendar.MONTH) == birthdateMonth && birthdateDay > nowCal.get(Calendar.DATE))) {
                age--;
            }
            return age;
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Empty string for timestamp 0. A future timestamp is pulled back to now and reads as "just
     * now".
     */
    public String getMessageRelativeDateTimeString(long timestamp) {
        // Calling getTime advances lastTime as a side effect, shared with the other relative-time
        // methods.
        long currentTime = getTime();
        if (timestamp > currentTime) {
            timestamp = currentTime;
        }
        String times = "";

        if (timestamp == 0) {
            times = "";
        } else {
            long now = currentTime - timestamp;
            // The bands are: under 10 s "just now", then seconds, then minutes, hours, and days
            // below 30 days. The last band passes now / MONTH_MINI_SECOND, so 35 days gives 1.
            if (now < 10 * DateUtils.SECOND_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.just_now);
            } else if (now < DateUtils.MINUTE_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.times_seconds, (now / DateUtils.SECOND_IN_MILLIS));
            } else if (now < 2 * DateUtils.MINUTE_IN_MILLIS) {
                // For 60 to 119 seconds this always shows 1. For example, 119,000 ms / 60,000 is
                // also 1, so the result matches the next branch.
                times = mApplicationContext.getString(R.string.times_minutes, 1);
            } else if (now < DateUtils.HOUR_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.times_minutes, now / DateUtils.MINUTE_IN_MILLIS);
            } else if (now < DateUtils.DAY_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.times_hours, now / DateUtils.HOUR_IN_MILLIS);
            } else if (now < MONTH_MINI_SECOND) {
                times = mApplicationContext.getString(R.string.times_days, now / DateUtils.DAY_IN_MILLIS);
            } else {
                times = mApplicationContext.getString(R.string.times_months, now / MONTH_MINI_SECOND);
            }
        }

        return times;
    }

    /**
     * Same bands as getMessageRelativeDateTimeString without the separate one-minute band. For
     * example, 90 s gives 90,000 / 60,000 = 1 minute.
     */
    public String getNewRelativeDateTimeString(long timestamp) {
        long currentTime = getTime();
        if (timestamp > currentTime) {
            timestamp = currentTime;
        }
        String times = "";

        if (timestamp == 0) {
            times = "";
        } else {
            long now = currentTime - timestamp;
            if (now < 10 * DateUtils.SECOND_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.just_now);
            } else if (now < DateUtils.MINUTE_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.times_seconds, (now / DateUtils.SECOND_IN_MILLIS));
            } else if (now < DateUtils.HOUR_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.times_minutes, now / DateUtils.MINUTE_IN_MILLIS);
            } else if (now < DateUtils.DAY_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.times_hours, now / DateUtils.HOUR_IN_MILLIS);
            } else if (now < MONTH_MINI_SECOND) {
                times = mApplicationContext.getString(R.string.times_days, now / DateUtils.DAY_IN_MILLIS);
            } else {
                times = mApplicationContext.getString(R.string.times_months, now / MONTH_MINI_SECOND);
            }
        }

        return times;
    }

    /**
     * Returns a strictly increasing value even if the clock stalls or steps back. Example:
     * lastTime 1000 and a clock reading of 1000 gives 1001. A later reading of 1000 gives 1002. A
     * reading of 1005 then jumps to 1005.
     */
    public long getTime() {
        //make a self time
        //it would be increased one millisecond every get a time if the clock has not moved on
        long now = System.currentTimeMillis();
        if (now > lastTime) {
            lastTime = now;
        } else {
            lastTime++;
        }
        return lastTime;
    }

    /**
     * Earliest selectable birthdate: today's month and day, age_max_limit years back, at
     * 00:00:00.000 in the default time zone.
     */
    public long getCalendarMinDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - mApplicationContext.getResources().getInteger(R.integer.age_max_limit));
        cal.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getMinimum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getMinimum(Calendar.MILLISECOND));
        return cal.getTimeInMillis();
    }

    /**
     * Latest selectable birthdate: age_min_limit years back, at 23:59:59.999, because getMaximum
     * gives 23, 59, 59 and 999 for these fields.
     */
    public long getCalendarMaxDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - mApplicationContext.getResources().getInteger(R.integer.age_min_limit));
        cal.set(Calendar.HOUR_OF_DAY, cal.getMaximum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getMaximum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getMaximum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getMaximum(Calendar.MILLISECOND));
        return cal.getTimeInMillis();
    }

    /**
     * Checks for the same calendar day in the default time zone, not for being within 24 hours.
     * For example, 23:59 and 00:01 the next day compare as different. A time of 0 is treated as
     * unset and gives false.
     */
    public boolean checkIsOneDay(long time) {
        if (time == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateStr1 = sdf.format(time);
        String dateStr2 = sdf.format(currentTime);
        return dateStr1.equals(dateStr2);
    }

    public String getDeviceDateFormat(Date date) {
        // The pattern is fixed to year/month/day whatever the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(date);
    }

    public String getGroupTime(long time) {
        Date date = new Date(time);
        // Locale.US keeps English month abbreviations, for example "05 Mar 2024".
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        return formatter.format(date);
    }

    /**
     * Under five minutes this shows the online string. Beyond that it uses the same minute, hour,
     * day and month bands as getNewRelativeDateTimeString.
     */
    public String getActiveTimeString(long timestamp) {
        long currentTime = getTime();
        if (timestamp > currentTime) {
            timestamp = currentTime;
        }
        String times = "";

        if (timestamp == 0) {
            times = "";
        } else {
            long now = currentTime - timestamp;
            if (now < 5 * DateUtils.MINUTE_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.online);
            } else if (now < DateUtils.HOUR_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.times_minutes, now / DateUtils.MINUTE_IN_MILLIS);
            } else if (now < DateUtils.DAY_IN_MILLIS) {
                times = mApplicationContext.getString(R.string.times_hours, now / DateUtils.HOUR_IN_MILLIS);
            } else if (now < MONTH_MINI_SECOND) {
                times = mApplicationContext.getString(R.string.times_days, now / DateUtils.DAY_IN_MILLIS);
            } else {
                times = mApplicationContext.getString(R.string.times_months, now / MONTH_MINI_SECOND);
            }
        }

        return times;
    }

    public static String getParseDate(Integer time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // The value is taken as milliseconds since the epoch, and the hours shown follow the
        // default time zone. A null Integer throws when unboxed.
        return formatter.format(new Date(time));
    }

    /**
     * Formats a second count as zero-padded HH:MM:SS. Example 3725: h = 1, m = (3725 % 3600) / 60
     * = 2, s = 3725 - 3600 - 120 = 5, giving "01:02:05". Hours above 99 print in full.
     */
    public String getLiveTime(int second) {
        StringBuffer sb = new StringBuffer();
        int h = second < 3600 ? 0 : second / 3600;
        int m = second >= 60 ? (second % 3600) / 60 : 0;
        int s = second - h * 60 * 60 - m * 60;
        if (h < 10)
            sb.append("0");
        sb.append(h);
        sb.append(":");
        if (m < 10)
            sb.append("0");
        sb.append(m);
        sb.append(":");
        if (s < 10)
            sb.append("0");
        sb.append(s);
        return sb.toString();
    }

    /**
     * Minutes are neither padded nor folded into hours. For example, 125 gives "2:05" and 3725
     * gives "62:05".
     */
    public static String getVideoTimeStr(long second) {
        long m = second / 60;
        StringBuilder sb = new StringBuilder();
        sb.append(m).append(":");
        long s = second % 60;
        if (s < 10)
            sb.append("0");
        sb.append(s);
        return sb.toString();
    }
}
