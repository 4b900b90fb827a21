/*
 * Serializable banner record for live pages. It holds an activity id, a banner image URL and a
 * link, all read and written through plain accessors.
 */
package com.quadara.elnolin.android.bean;

import java.io.Serializable;

public class LiveBannerBean implements Serializable{
    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private long activityId;

    private String bannerUrl;

    private String link;
}
