package com.quadara.elnolin.android.point;

/**
 * One user invited by the current user, as listed by /point/invites.
 */
public class InvitedBean {
    long uid;
    String name;
    String avatar;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
