/*
 * Event carrying a room id, created through build with the id already set; EVENT_SEATS_UPDATE is
 * its only event code.
 */
package com.quadara.elnolin.android.live.bean;

import com.quadara.elnolin.android.base.BaseEvent;

public class SeatEvent extends BaseEvent {
    public static final int EVENT_SEATS_UPDATE = 0;
    String roomId;
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public static SeatEvent build(String roomId){
        SeatEvent event = new SeatEvent();
        event.setRoomId(roomId);
        return event;
    }

    public String getRoomId() {
        return roomId;
    }
}
