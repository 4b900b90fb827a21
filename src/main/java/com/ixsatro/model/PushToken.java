package com.ixsatro.model;

/**
 * Where a host publishes the stream (/anchor/get_push_token): the publish url and the cdn name.
 */
public class PushToken {

    private String publish_url;
    private String cdn;

    public String getPublish_url() {
        return publish_url;
    }

    public void setPublish_url(String publish_url) {
        this.publish_url = publish_url;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

}
