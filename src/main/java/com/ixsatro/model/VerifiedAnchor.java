/*
 * Holds four strings of one verification record, each with a plain getter and setter. Nothing is
 * parsed or checked, so every field stays null until set and is returned exactly as stored.
 */
package com.ixsatro.model;

/**
 * The anchor verification a user filed (/user/check_verified).
 */
public class VerifiedAnchor {

    private String full_name;
    private String id_card;
    private String mobile;
    /**
     * Kept as a String, so any state it carries has to be compared as text, not as a boolean.
     */
    private String verified_anchor;

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerified_anchor() {
        return verified_anchor;
    }

    public void setVerified_anchor(String verified_anchor) {
        this.verified_anchor = verified_anchor;
    }

}
