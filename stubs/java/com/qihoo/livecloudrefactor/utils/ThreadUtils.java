/*
 * Stand-in for the Qihoo live-cloud demo helpers (not served): the calling thread's id and name.
 */
package com.qihoo.livecloudrefactor.utils;

public class ThreadUtils {

    public static long getCurThreadId() {
        return Thread.currentThread().getId();
    }

    public static String getCurThreadName() {
        return Thread.currentThread().getName();
    }
}
