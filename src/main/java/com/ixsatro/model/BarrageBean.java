package com.ixsatro.model;

import java.io.Serializable;

/**
 * A barrage (bullet comment) line shown over a live or video: who sent it and the text. Built from
 * a room message and passed on as a Serializable extra.
 */
public class BarrageBean implements Serializable {

    private static final long serialVersionUID = 5179302441905473276L;
    private String head_image_url;
    private String nick;
    private String uid;
    private String content;
    private String verified_anchor;

    public BarrageBean(String head_image_url, String nick, String uid, String content, String verified_anchor) {
        this.head_image_url = head_image_url;
        this.nick = nick;
        this.uid = uid;
        this.content = content;
        this.verified_anchor = verified_anchor;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public String getNick() {
        return nick;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getVerified_anchor() {
        return verified_anchor;
    }
}
