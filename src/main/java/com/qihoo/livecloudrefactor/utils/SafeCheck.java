/*
 * Assertion helpers that throw RuntimeException when a condition is false, with the process id,
 * thread id, thread name and an optional caller message in the text.
 */
package com.qihoo.livecloudrefactor.utils;

import android.os.Process;

public class SafeCheck {
    public static void safeCheck(boolean value) {
        if (!value) {
            throw new RuntimeException("assert " + getThreadInfo());
        }
    }

    public static void safeCheck(boolean value, String msg) {
        if (!value) {
            throw new RuntimeException("assert " + getThreadInfo() + " " + msg);
        }
    }

    private static String getThreadInfo() {
        return "pid:" + Process.myPid() + ",tid:"
                + ThreadUtils.getCurThreadId() + ",tName:"
                + ThreadUtils.getCurThreadName();
    }
}
