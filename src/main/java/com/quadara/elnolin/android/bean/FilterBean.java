/*
 * Holds one filter choice for a selection list: image URL, display name, filter id, position, a
 * selected flag and a View reference, each behind a plain getter and setter.
 */
package com.quadara.elnolin.android.bean;

import android.view.View;

public class FilterBean {
    private String mUrl;
    private boolean isSelect;
    private int mPosition;
    /**
     * A background View stored alongside the data; the bean neither creates nor releases it.
     */
    private View mImagebg;
    private String mFilterName;
    private String mFilterId;

    public String getFilterId() {
        return mFilterId;
    }

    public void setFilterId(String filterId) {
        this.mFilterId = filterId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getFilterName() {
        return mFilterName;
    }

    public void setFilterName(String filterName) {
        this.mFilterName = filterName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public View getImagebg() {
        return mImagebg;
    }

    public void setImagebg(View imagebg) {
        this.mImagebg = imagebg;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

}
