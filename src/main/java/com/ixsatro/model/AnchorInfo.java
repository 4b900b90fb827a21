/*
 * Serializable profile of an anchor user: identity, profile text, location, counters, two UserTag
 * values, alliance fields and video links, each held privately behind a setter and getter with no
 * checks or conversion. Every value except the two tags is a string, so callers must parse counts
 * and dates themselves, and any field never set stays null.
 */
package com.ixsatro.model;

import java.io.Serializable;

public class AnchorInfo implements Serializable {

    /**
     * Pinned so deserialization does not fail if the class's computed version would otherwise
     * change.
     */
    private static final long serialVersionUID = 2825252835197322348L;
    private String sex;
    private String nick;
    private String head_image_url;
    private String signature;
    /**
     * The four count fields here are strings; a missing value stays null rather than zero.
     */
    private String f_count;
    private String w_count;
    private String v_count;
    private String up_count;
    /**
     * Stored as received text; no date type or format is enforced.
     */
    private String birthday;
    /**
     * mijuan and mijuan_rank are plain strings like the counters; nothing here ranks or validates
     * them.
     */
    private String mijuan;
    private String mijuan_rank;
    private String province;
    private String city;
    /**
     * Kept as a string, not a boolean, so callers must compare text values.
     */
    private String focus_user_state;
    /**
     * Serializing an AnchorInfo with a non-null tag needs UserTag to be Serializable, because
     * these fields are not transient.
     */
    private UserTag tag_one;
    private UserTag tag_two;
    private String hobby;
    private String uid;
    private String alliance_id;
    private String alliance_name;
    private String video_url;
    /**
     * A string, not a boolean; no conversion happens in this class.
     */
    private String live;

    /**
     * Setters store the argument as given, including null, with no trimming or validation.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setF_count(String f_count) {
        this.f_count = f_count;
    }

    public void setW_count(String w_count) {
        this.w_count = w_count;
    }

    public void setV_count(String v_count) {
        this.v_count = v_count;
    }

    public void setUp_count(String up_count) {
        this.up_count = up_count;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setMijuan(String mijuan) {
        this.mijuan = mijuan;
    }

    public void setMijuan_rank(String mijuan_rank) {
        this.mijuan_rank = mijuan_rank;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFocus_user_state(String focus_user_state) {
        this.focus_user_state = focus_user_state;
    }

    public void setTag_one(UserTag tag_one) {
        this.tag_one = tag_one;
    }

    public void setTag_two(UserTag tag_two) {
        this.tag_two = tag_two;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAlliance_id(String alliance_id) {
        this.alliance_id = alliance_id;
    }

    public void setAlliance_name(String alliance_name) {
        this.alliance_name = alliance_name;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setLive(String live) {
        this.live = live;
    }

    /**
     * Getters return the stored references directly; a field never set returns null.
     */
    public String getSex() {
        return sex;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public String getSignature() {
        return signature;
    }

    public String getF_count() {
        return f_count;
    }

    public String getW_count() {
        return w_count;
    }

    public String getV_count() {
        return v_count;
    }

    public String getUp_count() {
        return up_count;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMijuan() {
        return mijuan;
    }

    public String getMijuan_rank() {
        return mijuan_rank;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFocus_user_state() {
        return focus_user_state;
    }

    public UserTag getTag_one() {
        return tag_one;
    }

    public UserTag getTag_two() {
        return tag_two;
    }

    public String getHobby() {
        return hobby;
    }

    public String getUid() {
        return uid;
    }

    public String getAlliance_id() {
        return alliance_id;
    }

    public String getAlliance_name() {
        return alliance_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getLive() {
        return live;
    }
}
