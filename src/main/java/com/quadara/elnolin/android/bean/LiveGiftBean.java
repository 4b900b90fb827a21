/*
 * Serializable record of one gift event in a live room: gift name and image, the sender's avatar,
 * name and uid, a group number, a sort number and a duration. The fields are public and also have
 * getters and setters that pass values through unchanged.
 */
package com.quadara.elnolin.android.bean;

import java.io.Serializable;

public class LiveGiftBean implements Serializable{

    public String giftName;
    public String giftImage;
    public String userAvatar;
    public String userName;
    public int group;
    /**
     * A long, and setSortNum takes a long, so large sort values are kept whole.
     */
    public long sortNum;
    public String userUid;
    /**
     * Starts at 5 for each new object unless setDuration changes it; the unit is not fixed here.
     */
    public int duration = 5;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getGiftName(){
        return giftName;
    }
    public String getGiftImage(){
        return giftImage;
    }
    public String getUserAvatar(){
        return userAvatar;
    }
    public String getUserName(){
        return userName;
    }
    public int getGroup(){
        return group;
    }
    public long getSortNum(){
        return sortNum;
    }
    public String getUserUid(){
        return userUid;
    }

    public int getDuration() {
        return duration;
    }
}
