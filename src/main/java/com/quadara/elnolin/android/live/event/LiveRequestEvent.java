/*
 * An event that reports a live request result; its type is one of the constants below. It may also
 * carry a Gift. LiveChatPresenter handles the EVENT_GIFT_SEND type: it reads the data as a
 * DataResponse, and on success it sends a chat message for this event's gift.
 */
package com.quadara.elnolin.android.live.event;

import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.base.BaseEvent;

public class LiveRequestEvent extends BaseEvent {
    // 收礼的排行榜
    public static final int EVENT_RANKING_LIST_RECEIVER = 0;
    // 送礼的排行榜
    public static final int EVENT_RANKING_LIST_SENDER = 1;
    // 直播间的列表
    public static final int EVENT_LIVE_LIST = 2;
    // 开启直播
    public static final int EVENT_LIVE_START = 3;
    // 直播间的详情
    public static final int EVENT_LIVE_ROOM_INFO = 4;
    // 直播间的精简版
    public static final int EVENT_LIVE_ROOM_MINI = 5;
    // 送礼
    public static final int EVENT_GIFT_SEND = 6;
    // 结束直播
    public static final int EVENT_LIVE_STOP = 7;
    // 结束直播
    public static final int EVENT_END_LIVE = 8;

    /**
     * onEvent builds the gift chat message from this field after a successful send.
     */
    private Gift gift;

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }

    /**
     * 初始化一个event
     */
    public static LiveRequestEvent Build() {
        // Returns a fresh event with no gift set.
        return new LiveRequestEvent();
    }

}
