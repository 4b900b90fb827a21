package com.quadara.elnolin.android.manager.event;

import com.quadara.elnolin.android.base.BaseEvent;

/**
 * Event about one user, posted when YogrterManager stores new data for that uid. Type 1 carries a
 * MiniUser, type 0 the full Profile.Extend.
 */
public class UserEvent extends BaseEvent {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public static UserEvent Build(String uid) {
        UserEvent event = new UserEvent();
        event.setUid(uid);
        return event;
    }
}
