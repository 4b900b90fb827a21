/*
 * An event that carries the id of the live room it concerns. build sets the id, and callers then
 * post it with a type and a payload.
 */
package com.quadara.elnolin.android.live.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class LiveEvent extends BaseEvent {
    String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public static LiveEvent build(String roomId) {
        LiveEvent event = new LiveEvent();
        event.setRoomId(roomId);
        return event;
    }
}
