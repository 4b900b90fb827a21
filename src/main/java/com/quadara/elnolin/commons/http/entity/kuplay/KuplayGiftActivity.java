/*
 * Holds one activity entry with an id, a banner URL string and a link string, and builds entries
 * from maps. The map keys differ from the field names: "id", "banner_url" and "activity_link". The
 * list overload applies the single-map conversion to each element in order.
 */
package com.quadara.elnolin.commons.http.entity.kuplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KuplayGiftActivity {

    private Integer activityId;

    private String bannerUrl;

    private String link;

    /**
     * @return the activityId
     */
    public Integer getActivityId() {
        return activityId;
    }

    /**
     * @param activityId
     *            the activityId to set
     */
    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    /**
     * @return the bannerUrl
     */
    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * @param bannerUrl
     *            the bannerUrl to set
     */
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * @return the link
     */
    public String getLink() {
        return link;
    }

    /**
     * @param link
     *            the link to set
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Casts each value directly. A missing key yields a null field, and a value of another type,
     * such as a Long under "id", throws ClassCastException.
     */
    public static KuplayGiftActivity toObject( Map<String, Object> map ) {
        KuplayGiftActivity activity = new KuplayGiftActivity();
        activity.setActivityId((Integer) map.get("id"));
        activity.setBannerUrl((String) map.get("banner_url"));
        activity.setLink((String) map.get("activity_link"));
        return activity;
    }

    /**
     * The result is a new list in input order. A null list or a null map element throws
     * NullPointerException.
     */
    public static List<KuplayGiftActivity> toObject( List<Map<String, Object>> list ) {
        List<KuplayGiftActivity> l = new ArrayList<KuplayGiftActivity>();
        for (Map<String, Object> map : list) {
            KuplayGiftActivity ac = toObject(map);
            if (ac != null) {
                l.add(ac);
            }
        }
        return l;
    }

}
