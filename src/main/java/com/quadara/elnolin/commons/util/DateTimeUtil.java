/*
 * Formats a date as UTC text with millisecond precision, and uses the current time when given
 * null.
 */
package com.quadara.elnolin.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@Deprecated
public class DateTimeUtil {

    /**
     * One formatter is shared by all callers, which is why getUtcTimestamp is synchronized.
     */
    static private SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static synchronized String getUtcTimestamp(Date date) {
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (date==null) {
            date = new Date();
        }
        return fmt.format(date);
    }

}
