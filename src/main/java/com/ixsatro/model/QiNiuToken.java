package com.ixsatro.model;

/**
 * Qiniu upload credentials from /upload/get_img_token and /upload/get_video_token: the upload
 * token and the domain that the uploaded key is served from.
 */
public class QiNiuToken {

    private String up_token;
    private String domain;
    private String domain_prefix;

    public String getUp_token() {
        return up_token;
    }

    public void setUp_token(String up_token) {
        this.up_token = up_token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain_prefix() {
        return domain_prefix;
    }

    public void setDomain_prefix(String domain_prefix) {
        this.domain_prefix = domain_prefix;
    }

}
