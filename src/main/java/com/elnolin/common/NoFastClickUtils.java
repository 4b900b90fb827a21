package com.elnolin.common;

/**
 * Drops taps that come too soon after the previous accepted one, so one tap cannot start the same
 * thing twice.
 */
public class NoFastClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True when the last accepted click was less than 500 ms ago. Only accepted clicks restart the
     * window.
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (Math.abs(curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
