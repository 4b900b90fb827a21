package com.mirotor.mfun.sdk.eth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar-day strings, used to show a dialog at most once a day.
 */
public class TimeUtils {

    /**
     * The local day of timeMillis as yyyy-MM-dd, e.g. "2020-09-13".
     */
    public static String currentDay(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
