/*
 * Describes one sticker set: small and large icons, name, paste text, detail text and image, type
 * id, a download flag, a state, a local timestamp and a new flag. Every value is exposed through a
 * getter and setter that hold no logic.
 */
package com.quadara.elnolin.android.bean;

public class EmotionType {

    /**
     * The only named state value; state itself is a free int and setState accepts any number.
     */
    public static final int STATE_DELETE = 0;

    private String tinyIcon;// 小图标
    private String iconUrl;// 大图标
    private String name;// 贴图名称
    private String paste;
    private String detailAbout;
    private String detailImage;
    private boolean isDown;// 是否下载了
    private int typeId; // 贴图种类id
    private int state;
    private long timestamp;//本地时间戳
    private boolean isNew;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * The download flag's accessors are named hasDownload and setDownload rather than after the
     * isDown field.
     */
    public boolean hasDownload() {
        return isDown;
    }

    public void setDownload(boolean isDown) {
        this.isDown = isDown;
    }

    public String getTinyIcon() {
        return tinyIcon;
    }

    public void setTinyIcon(String tinyIcon) {
        this.tinyIcon = tinyIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDetailAbout() {
        return detailAbout;
    }

    public void setDetailAbout(String detailAbout) {
        this.detailAbout = detailAbout;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(String detailImage) {
        this.detailImage = detailImage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPaste() {
        return paste;
    }

    public void setPaste(String paste) {
        this.paste = paste;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The parameter is named aNew because new is a reserved word in Java.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
