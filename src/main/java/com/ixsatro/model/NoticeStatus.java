package com.ixsatro.model;

/**
 * Whether the user gets notices (get_notice "1" means on).
 */
public class NoticeStatus {

    private String get_notice;

    public String getGet_notice() {
        return get_notice;
    }

    public void setGet_notice(String get_notice) {
        this.get_notice = get_notice;
    }

}
