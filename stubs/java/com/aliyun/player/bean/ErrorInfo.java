/*
 * Stand-in for the Aliyun player (com.aliyun.player, not served from Maven): an error report.
 */
package com.aliyun.player.bean;

public class ErrorInfo {
    private final int mCode;
    private final String mMsg;

    public ErrorInfo(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
