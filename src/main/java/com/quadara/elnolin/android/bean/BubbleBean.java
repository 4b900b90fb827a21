/*
 * Holds one selectable list item: a URL, an int resource value, its position and whether it is
 * selected. Each field is read and written only through a plain getter and setter pair, with no
 * checks.
 */
package com.quadara.elnolin.android.bean;

public class BubbleBean {
    private String mUrl;
    private boolean isSelect;
    private int mPosition;
    /**
     * Kept apart from mUrl; nothing here links the two or picks which one is used.
     */
    private int res;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
