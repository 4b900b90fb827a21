/*
 * Holds one profile as plain fields read through getters, with setters for eight of them: name,
 * gender, birth date, about-me text, tags, last active time and the two background fields. Object
 * fields read as null when the reply lacks them, and the two relation flags read as false. Getters
 * and setters pass the lists and the map by reference, so an edit made through a returned
 * collection changes this profile.
 */
package com.quadara.elnolin.commons.http.entity;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.group.MiniGroupInfoBean;
import com.quadara.elnolin.commons.http.entity.profile.TopFans;

import java.util.HashMap;
import java.util.List;

/**
 * A user's full profile as the legacy API returns it (getProfile, updateProfile): identity,
 * profile texts, counters, the viewer's relation (liked, likedYou) and the profile background.
 * Counters are primitives and read as 0 when unset.
 */
public class People2 {

    /**
     * A String here, unlike the long uid of People, so ids from the two classes need converting
     * before they are compared.
     */
    private String uid;
    private String nid;
    private String name;
    private String profileImageURL;
    private Gender gender;
    /**
     * dd/MM/yyyy.
     */
    private String birthDate;
    private String aboutMe;
    /**
     * Profile tags by key (e.g. the address parts).
     */
    private HashMap<String, String> tags;
    private List<TopFans> topFansArray;
    private List<MiniGroupInfoBean> groupInfoList;
    private int score;
    private int followerNum;
    private int followingNum;
    private int postCount;
    private int popularity;
    /**
     * Stays 0.0 when absent, which cannot be told apart from a real distance of zero.
     */
    private double distance;
    private long lastActiveTime;
    /**
     * Id of the chosen profile background; 0 means none.
     */
    private int bkgImgid;
    private String bkgUrl;
    private boolean liked;
    private boolean likedYou;
    /**
     * Anchor level; 1 and 2 may go live.
     */
    private int anchor;
    /**
     * Stays 0 when the reply lacks it.
     */
    private long kuplayId;

    public String getUid() {
        return uid;
    }

    public String getNid() {
        return nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public HashMap<String, String> getTags() {
        return tags;
    }

    /**
     * Keeps the given map itself rather than a copy, so later changes to that map show up here.
     */
    public void setTags(HashMap<String, String> tags) {
        this.tags = tags;
    }

    public List<TopFans> getTopFansArray() {
        return topFansArray;
    }

    public List<MiniGroupInfoBean> getGroupInfoList() {
        return groupInfoList;
    }

    public int getScore() {
        return score;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public int getFollowingNum() {
        return followingNum;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getPopularity() {
        return popularity;
    }

    public double getDistance() {
        return distance;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * A 0 here is the no-background case, so any lookup by this id must handle it first.
     */
    public int getBkgImgid() {
        return bkgImgid;
    }

    /**
     * Setting 0 clears the chosen background, by the rule on the field; bkgUrl is not changed
     * along with it, so set both together.
     */
    public void setBkgImgid(int bkgImgid) {
        this.bkgImgid = bkgImgid;
    }

    public String getBkgUrl() {
        return bkgUrl;
    }

    public void setBkgUrl(String bkgUrl) {
        this.bkgUrl = bkgUrl;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isLikedYou() {
        return likedYou;
    }

    public int getAnchor() {
        return anchor;
    }

    public long getKuplayId() {
        return kuplayId;
    }
}
