package com.mirotor.mfun.sdk.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A time in seconds as a local date, e.g. 1600000000 gives "13.Sep 2020".
     */
    public static String getNowDate(long seconds) {
        return new SimpleDateFormat("dd.MMM yyyy", Locale.ENGLISH).format(new Date(seconds * 1000L));
    }
}
