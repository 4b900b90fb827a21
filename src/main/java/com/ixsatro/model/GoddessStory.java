/*
 * Gson-filled holder for one row of the story list: title, paper, counters and images. Each field
 * is a plain String that stays null when its key is missing.
 */
package com.ixsatro.model;

/**
 * A story of the goddess news list.
 */
public class GoddessStory {

    private String title;
    private String paper;
    /**
     * Counts arrive as strings, e.g. "25"; parse them before comparing or adding, and a null or
     * empty value makes Integer.parseInt throw.
     */
    private String click_num;
    private String comment_count;
    private String images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

}
