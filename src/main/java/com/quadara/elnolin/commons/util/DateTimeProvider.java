/*
 * Singleton that captures the JVM default locale and time zone once, when the enum initializes,
 * and hands out a fresh Calendar built from them on each call. A later change to the default zone
 * is not picked up.
 */
package com.quadara.elnolin.commons.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public enum DateTimeProvider {

    INSTANCE;

    private final Locale locale = Locale
            .getDefault();
    private final TimeZone timezone = TimeZone.getDefault();

    public TimeZone getTimezone() {
        return timezone;
    }

    public Calendar getCalendar() {
        return Calendar.getInstance(timezone, locale);
    }

    public Date getCurrentDate() {
        return getCalendar().getTime();
    }

    public long getCurrentTimeMs() {
        return getCalendar().getTimeInMillis();
    }
}
