/*
 * Gson-filled holder for one whole story: title, author, time, counters and the body text in
 * content. Each field is a String taken exactly as sent, and missing keys stay null.
 */
package com.ixsatro.model;

/**
 * The full text of a goddess story (/goddess/news_detail).
 */
public class GoddessStoryDetail {

    private String title;
    private String author;
    private String add_time;
    /**
     * Both counters are strings like "12"; parse them before any arithmetic, since a null value
     * makes Integer.parseInt throw NumberFormatException.
     */
    private String click_num;
    private String comment_count;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
