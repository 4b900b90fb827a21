package com.quadara.elnolin.android.bean;

/**
 * One quiz of the quiz list: its id, title, cover image and how many times it was played.
 */
public class QuizBean {

    private long id;
    private String title;
    private String imageUrl;
    private int playedTimes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPlayedTimes() {
        return playedTimes;
    }

    public void setPlayedTimes(int playedTimes) {
        this.playedTimes = playedTimes;
    }
}
