package com.quadara.elnolin.commons.util;

import java.util.regex.Pattern;

@Deprecated
public final class ValidationUtils {


    /**
     * Check if the string is null or empty
     *
     * @param s string to check
     * @return true if the string is null or empty
     */
    public static boolean isNullOrEmpty(String s) {
        // isNull runs first, so a null string never reaches isEmpty.
        return  isNull(s) || s.isEmpty();
    }



    /**
     * Check if the Email is valid
     *
     * @param email Email to check
     * @return true if the email is valid
     */
    public static boolean isValidEmail(String email) {
        // The whole string must match, and the part after the last dot must be 2 to 4 letters. A
        // null email throws from the matcher.
        String EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        return  Pattern.compile(EMAIL_PATTERN).matcher(email).matches();
    }


    /**
     * Check if the object is null
     *
     * @param object object to check
     * @return true if the object is null
     */
    public static boolean isNull(Object object) {
        return  object == null;
    }


    public static boolean isValidLatitude(double latitude) {
        // Bounds are inclusive. NaN fails both comparisons and is rejected.
        return latitude >= -90 && latitude <= 90;
    }

    public static boolean isValidLongitude(double longitude) {
        return longitude >= -180 && longitude <= 180;

    }
}
