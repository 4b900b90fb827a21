/*
 * Gson-filled holder for one activity row: title, url, click count and the two dates. Each field
 * is a String that stays null when its key is absent.
 */
package com.ixsatro.model;

/**
 * A hot activity entry: title, link and its start/end dates (seconds).
 */
public class HotActivity {

    private String title;
    private String url;
    private String click_num;
    /**
     * Seconds as strings; e.g. "1500000000" becomes new Date(1500000000L * 1000L), because Date
     * counts milliseconds.
     */
    private String start_date;
    private String end_date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

}
