/*
 * Integer codes for the type field of LiveMessage, covering chat, system text, gifts, likes,
 * joins, end of live, room-type change and audio requests, results, mutes and disconnects. The
 * numbers themselves travel inside the JSON, so sender and receiver must agree on each value.
 */
package com.quadara.elnolin.android.live.utils;

/**
 * 直播业务消息类型
 */
public class MessageType {
    public static final int TYPE_TEXT                   = 1;//聊天消息
    public static final int TYPE_JOIN                   = 2;//加入直播间
    public static final int TYPE_SYSTEM                 = 3;//系统消息
    public static final int TYPE_GIFT                   = 4;//礼物消息
    public static final int TYPE_LIVE_FINISH               = 5;//直播完成
    public static final int TYPE_TAP_TAP                = 6;//点赞
    /**
     * Paired with the operator id entry in LiveMessage.createCloseLiveMsg.
     */
    public static final int TYPE_PRIVILEGE_CLOSE_LIVE   = 7;//断播
    public static final int TYPE_JOIN_AUDIO             = 8;//观众申请连麦
    public static final int TYPE_AUDIO_RESULT           = 9;//连麦申请结果
    public static final int TYPE_AUDIO_CLOSE            = 10;//关闭连麦
    public static final int TYPE_AUDIO_MUTE             = 11;//连麦中禁麦
    public static final int TYPE_AUDIO_HOST_CLOSE       = 12;//房主断开连麦用户
    public static final int TYPE_USER_MUTE              = 13;//连麦中观众，主动禁麦
    public static final int TYPE_LIVE_TYPE_CHANGE       = 14;//直播类型切换
}
