package com.quadara.elnolin.android.utils;

import android.text.TextUtils;

/**
 * Lenient parsing of numbers and flags kept as strings (shared preferences, cursor columns, ids).
 * A null, empty or malformed string gives the default instead of throwing.
 */
public class NumberUtils {

    public static long getLong(String value) {
        return getLong(value, 0L);
    }

    public static long getLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // "12.0" and the like still give their whole part.
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static int getInt(String value) {
        return getInt(value, 0);
    }

    public static int getInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static double getDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True for "true" in any case, and for "1" as SQLite stores a boolean column.
     */
    public static boolean getBoolean(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String v = value.trim();
        return Boolean.parseBoolean(v) || "1".equals(v);
    }
}
