package com.quadara.elnolin.android.point;

/**
 * One daily task row of the points screen: title, reward text and the folded description.
 */
public class PointTaskBean {
    String title;
    String points;
    String content;
    String key;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }
}
