/*
 * Integer codes for channel join, user leave, host join and audience join, passed as the type of
 * live events.
 */
package com.quadara.elnolin.android.live.event;

public class EventType {
    // 频道加入
    public static final int TYPE_JOIN = 1;
    // 频道退出
    public static final int TYPE_USER_LEAVE = 2;
    // 主播加入
    public static final int TYPE_HOST_JOIN = 3;
    // 观众加入
    public static final int TYPE_USER_JOIN = 4;
}
