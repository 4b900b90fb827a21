/*
 * Holds a channel's type string and its list of live users, with plain getters and setters and no
 * checks.
 */
package com.quadara.elnolin.android.live.bean;

import java.util.List;

public class LiveRoomChannelBean {
    List<LiveUser> users;
    String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setUsers(List<LiveUser> users) {
        this.users = users;
    }

    public List<LiveUser> getUsers() {
        return users;
    }

    public String getType() {
        return type;
    }
}
