package com.quadara.elnolin.commons.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Millisecond constants. Each product fits in int before widening, e.g. DAY is 86,400,000.
     */
    public static final long DAY = 24 * 60 * 60 * 1000;
    public static final long HOUR = 60 * 60 * 1000;
    public static final long MINUTE = 60 * 1000;
    public static final long SECONDS = 1000;
    /**
     * Stays null until first use, when getCurrentDate fills in CurrentDateProducerImpl.
     */
    private static CurrentDateProducer currentDateProducer;

    /**
     * Add the specified number of days to date
     *
     * @param date
     *            original date
     * @param days
     *            the number of day need to add
     * @return created date
     */
    public static Date addDate(Date date, int days) {
        // Uses the default time zone. Adding days across a daylight-saving change keeps the
        // wall-clock time rather than stepping exactly 24 hours.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date add(Date date, int field, int value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, value);
        return calendar.getTime();
    }

    /**
     * Midnight in the default time zone. Setting the 12-hour HOUR and AM_PM both to 0 together
     * gives hour of day 0.
     */
    public static Date clearTimePortion(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, 0);
        return calendar.getTime();
    }

    /**
     * Counts whole years up to today as given by getCurrentDate, so a replaced producer changes
     * the result. Example: someone born in June and checked in May gets a yearDiff one too high,
     * which then drops by one.
     */
    public static int calculateAge(Date birthdate) {
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTime(clearTimePortion(birthdate));

        Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTime(clearTimePortion(getCurrentDate()));

        int yearDiff = calendarTo.get(Calendar.YEAR) - calendarFrom.get(Calendar.YEAR);
        // move the birthday into the current year to see whether it has been reached yet
        calendarFrom.add(Calendar.YEAR, yearDiff);
        // Equal dates mean the birthday is today, and it counts as reached.
        if (calendarTo.compareTo(calendarFrom) < 0) {
            yearDiff--;
        }
        return yearDiff;
    }

    /**
     * pattern is a SimpleDateFormat pattern, not a regular expression. Any failure, including null
     * input, is rethrown as a RuntimeException.
     */
    public static Date parseDate(String dateString, String pattern) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            return df.parse(dateString);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }

    /**
     * A null producer, including one set through setCurrentDateProducer(null), falls back to the
     * default.
     */
    public static Date getCurrentDate() {
        if (currentDateProducer == null) {
            currentDateProducer = new CurrentDateProducerImpl();
        }
        return currentDateProducer.produceCurrentDate();
    }

    public static void setCurrentDateProducer(CurrentDateProducer dateProducer) {
        currentDateProducer = dateProducer;
    }
}
