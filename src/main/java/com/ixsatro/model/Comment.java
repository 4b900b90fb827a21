/*
 * Gson-filled holder for one comment row: the writer (nick, sex, head_image_url), the text and the
 * time. Every field is a String kept exactly as the reply sent it.
 */
package com.ixsatro.model;

/**
 * A comment on a video or story as the comment list sends it; add_time is in seconds.
 */
public class Comment {

    private String nick;
    private String sex;
    private String head_image_url;
    private String content;
    /**
     * A string such as "1500000000"; parse it and multiply by 1000L before building a
     * java.util.Date, which counts milliseconds.
     */
    private String add_time;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

}
