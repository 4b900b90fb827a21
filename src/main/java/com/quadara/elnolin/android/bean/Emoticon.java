package com.quadara.elnolin.android.bean;

/**
 * One sticker, a row of the emoticon table. symbol is the key and holds the sticker's path as
 * given by the server; path is where the file lies (local once downloaded); type is the id of the
 * sticker set, 0 for the built-in ones; duration carries the table's "recent" time.
 */
public class Emoticon {

    private int id;
    private String packageName;
    private String path;
    private int type;
    private String symbol;
    private long duration;
    private String thumbnail;

    public void setId(int id) {
        this.id = id;
    }

    public String getPackage() {
        return packageName;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
