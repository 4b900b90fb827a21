package com.quadara.elnolin.android.live.event;

import com.quadara.elnolin.android.base.BaseEvent;

/**
 * Posted by LiveChatPresenter for the room chat channel. The type is one of its TYPE_ values:
 * TYPE_MEESAGE carries a LiveMessage, TYPE_MEMBER_CHANGE the member count, TYPE_SEND_GIFT the gift
 * request's response.
 */
public class LiveChatEvent extends BaseEvent {
    String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Only the room id is set here. The type and payload are given when the event is posted.
     */
    public static LiveChatEvent build(String roomId) {
        LiveChatEvent event = new LiveChatEvent();
        event.setRoomId(roomId);
        return event;
    }
}
