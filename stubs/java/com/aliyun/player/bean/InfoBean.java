/*
 * Stand-in for the Aliyun player (com.aliyun.player, not served from Maven): an info report.
 */
package com.aliyun.player.bean;

public class InfoBean {
    private final int mCode;
    private final long mExtraValue;
    private final String mExtraMsg;

    public InfoBean(int code, long extraValue, String extraMsg) {
        mCode = code;
        mExtraValue = extraValue;
        mExtraMsg = extraMsg;
    }

    public int getCode() {
        return mCode;
    }

    public long getExtraValue() {
        return mExtraValue;
    }

    public String getExtraMsg() {
        return mExtraMsg;
    }
}
