package cn.sytavia.yogrtkuplay.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String getDate(long time) {
        return new SimpleDateFormat(StringUtils.DATE_FORMAT_YMDHM, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A duration in seconds as "HH:mm:ss", e.g. "3723" gives "01:02:03". Empty gives "00:00:00";
     * text that is not a number of seconds is shown as it is.
     */
    public static String getParseDate(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return DateUtil.showTimeCount(0);
        }
        try {
            return DateUtil.showTimeCount((long) (Double.parseDouble(duration) * 1000));
        } catch (NumberFormatException e) {
            return duration;
        }
    }
}
