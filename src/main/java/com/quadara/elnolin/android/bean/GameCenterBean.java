/*
 * Holds the fields of one game as private fields. Each field is read and written through its own
 * getter and setter, with no checks or conversion, so values are stored exactly as given. A field
 * that is never set keeps the Java default: 0 for the number fields and null for the text fields.
 * The nested PlaycountList is a separate two-field record with the same plain accessors.
 */
package com.quadara.elnolin.android.bean;

/**
 * One game of the game center, as the game list delivers it and as the game tables store it. gid
 * and newFlag are numbers with a fraction part because the list is read as JSON numbers; status
 * and freeFlag stay text, and a status other than "0" marks a game that is not shown.
 */
public class GameCenterBean {

    /**
     * Because gid is a double, it prints with a fraction part: String.valueOf on a gid of 12 gives
     * "12.0". Cast it to long first when the id is needed as whole-number text or as a map key.
     */
    private double gid;
    private String image;
    private String icon;
    private String description;
    private int type;
    private String h5Url;
    /**
     * This is an int like PlaycountList's playCount, so a count taken from there can be passed to
     * setPlayCount without conversion.
     */
    private int playCount;
    private String iosScheme;
    private String androidScheme;
    private String androidUrl;
    private String iosUrl;
    private String name;
    /**
     * This is also a double, so a test such as newFlag == 1 is true only when the stored value is
     * exactly 1.0.
     */
    private double newFlag;
    private String category;
    private int offset;
    /**
     * Status is kept as text. "0".equals(getStatus()) tests it without throwing when status was
     * never set and is still null.
     */
    private String status;
    private String freeFlag;
    private int topFlag;
    private int popularityFlag;

    public double getGid() {
        return gid;
    }

    public void setGid(double gid) {
        this.gid = gid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getIosScheme() {
        return iosScheme;
    }

    public void setIosScheme(String iosScheme) {
        this.iosScheme = iosScheme;
    }

    public String getAndroidScheme() {
        return androidScheme;
    }

    public void setAndroidScheme(String androidScheme) {
        this.androidScheme = androidScheme;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(double newFlag) {
        this.newFlag = newFlag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(String freeFlag) {
        this.freeFlag = freeFlag;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public int getPopularityFlag() {
        return popularityFlag;
    }

    public void setPopularityFlag(int popularityFlag) {
        this.popularityFlag = popularityFlag;
    }

    /**
     * Play count of one game, keyed by the same gid as the game it belongs to.
     */
    public static class PlaycountList {

        /**
         * This has the same double type as the outer gid, so the two can be compared directly with
         * == without any conversion.
         */
        private double gid;
        private int playCount;

        public double getGid() {
            return gid;
        }

        public void setGid(double gid) {
            this.gid = gid;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }
    }
}
