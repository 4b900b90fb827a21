package com.quadara.elnolin.android.live.bean;

/**
 * One row of a live room's chat list. Type 1 is a user line (level, name and text), types 2 and 3
 * are plain notices; LiveChatAdapter hides any other type. y_uid is the sender's app uid (its
 * profile opens on a tap), uid the sender's live id.
 */
public class LiveChatBean {
    private int type;
    private String y_uid;
    private String uid;
    private String name;
    private int level;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public void setY_uid(String y_uid) {
        this.y_uid = y_uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getY_uid() {
        return y_uid;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }
}
