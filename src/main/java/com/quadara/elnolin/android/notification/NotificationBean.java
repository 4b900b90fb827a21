/*
 * Holds one notification's values: each field is filled through its setter, and only type, uid,
 * name, post_id, group_id, group_name and giftName can be read back from it.
 */
package com.quadara.elnolin.android.notification;

import android.text.SpannableString;

/**
 * One notification row read back from the notification table (NotificationDBHelper.getBeanByCursor).
 * uid is the sender; post_id and post_type are set for post notifications (types 4 to 6), group_id
 * for group notifications; content is the rendered, highlighted text.
 */
public class NotificationBean {
    /**
     * Has a setter but no getter here, so the row id can be stored yet not read from this object.
     */
    private int id;
    private int type;
    /**
     * The sender id is a long, unlike the String group_id, so sender ids are numeric here.
     */
    private long uid;
    private String name;
    private String avatarImageUrl;
    private String contentUrl;
    private String date;
    /**
     * Stays 0, a long field's default, until setPost_id runs; group_id likewise stays null until
     * setGroup_id runs.
     */
    private long post_id;
    private int post_type;
    private String group_id;
    private String group_name;
    private String giftName;
    /**
     * A SpannableString keeps the highlight spans with the text; it is write-only here, as are
     * avatarImageUrl, contentUrl, date and post_type.
     */
    private SpannableString content;

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarImageUrl(String avatarImageUrl) {
        this.avatarImageUrl = avatarImageUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setContent(SpannableString content) {
        this.content = content;
    }
}
