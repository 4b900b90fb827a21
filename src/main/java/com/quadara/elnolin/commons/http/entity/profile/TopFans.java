package com.quadara.elnolin.commons.http.entity.profile;

/**
 * One of the fans a profile shows at its top: the fan's uid and avatar.
 */
public class TopFans {
    private long uid;
    private String avatar;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }
}
