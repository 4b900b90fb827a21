package com.quadara.elnolin.commons.constant;

/**
 * Single-bit masks to OR together, e.g. HIDE_BY_USER | ELNOLIN_GIRL = 0x05.
 */
public interface ProfileFlag {

    public static final int HIDE_BY_USER = 0x01;
    public static final int HIDE_BY_OPERATOR = 0x02;
    public static final int ELNOLIN_GIRL = 0x04;
    public static final int FORBID_LOGIN = 0x08;
    public static final int HIGH_PROFILE = 0x20;
}
