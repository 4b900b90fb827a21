package com.quadara.elnolin.android.bean;

/**
 * The few fields of a user that live rooms show (uid, name, avatar), a row of the mini_user
 * table; lid is the live room the user was last seen in.
 */
public class MiniUser {

    private int id;
    private String uid;
    private String name;
    private String avatar;
    private int lid;

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }
}
