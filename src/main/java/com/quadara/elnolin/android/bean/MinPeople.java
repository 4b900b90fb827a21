package com.quadara.elnolin.android.bean;

/**
 * A person picked for an @-mention in group chat: the uid to notify and the name written after
 * the "@".
 */
public class MinPeople {

    private String uid;
    private String name;

    public MinPeople(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
