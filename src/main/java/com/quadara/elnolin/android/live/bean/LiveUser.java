/*
 * Data holder for one participant in a live room, covering identity, avatar, seat number and three
 * status flags, exposed through plain getters and setters.
 */
package com.quadara.elnolin.android.live.bean;

public class LiveUser {
    /**
     * Starts at -1, so a value of -1 means no seat number has been set yet.
     */
    private int seatNum = -1;
    private int lid;
    private String avatar;
    private String uid;
    private String name;
    /**
     * Self mute and host mute are tracked separately, so a user can be muted either way or both;
     * all three flags start false.
     */
    private boolean isSelfMute;
    private boolean isHostMute;
    private boolean isOffline;
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHostMute(boolean hostMute) {
        isHostMute = hostMute;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setSelfMute(boolean selfMute) {
        isSelfMute = selfMute;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLid() {
        return lid;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public boolean isHostMute() {
        return isHostMute;
    }

    public boolean isSelfMute() {
        return isSelfMute;
    }

    public boolean isOffline() {
        return isOffline;
    }
}
