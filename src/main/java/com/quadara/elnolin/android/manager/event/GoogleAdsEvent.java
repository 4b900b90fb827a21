/*
 * Event carrying an ad identifier. build returns one with the id already set, and EVENT_ADS_UPDATE
 * holds the code value 0.
 */
package com.quadara.elnolin.android.manager.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class GoogleAdsEvent extends BaseEvent {

    public final static int EVENT_ADS_UPDATE = 0;

    private String adId;

    public void setAdId(String id) {
        adId = id;
    }

    public String getAdId() {
        return adId;
    }

    public static GoogleAdsEvent build(String id) {
        GoogleAdsEvent event = new GoogleAdsEvent();
        event.setAdId(id);
        return event;
    }
}
