package com.ixsatro.model;

import java.io.Serializable;

/**
 * The figures of a finished live show (/anchor/end_live): duration, viewers, likes and the
 * coupons earned. Passed to the finish screen as a Serializable extra.
 */
public class EndLiveAfterInfo implements Serializable {

    private static final long serialVersionUID = 2870160361398521964L;
    private String duration;
    private String viewer;
    private String likeer;
    private String coupon;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViewer() {
        return viewer;
    }

    public void setViewer(String viewer) {
        this.viewer = viewer;
    }

    public String getLikeer() {
        return likeer;
    }

    public void setLikeer(String likeer) {
        this.likeer = likeer;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

}
