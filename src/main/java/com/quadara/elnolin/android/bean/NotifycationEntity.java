/*
 * Public-field holder for a notification payload; every value, including coins, timestamp and
 * point, is kept as a String.
 */
package com.quadara.elnolin.android.bean;

public class NotifycationEntity {

    public String userid;
    public String image_url;
    public String groupname;
    public String lastMessageId;
    public String coins;
    public String type;
    public String stat;
    public String name;
    public String content;
    public String timestamp;
    public String gift_name;
    public String challengeType;
    public String post_type;
    public String link;
    public String requestAvatar;
    public String avatar;
    public String message;
    public String point;
    public String expendid;
    public String kuplayid;
    public String joinGroupId;

    /**
     * Static nested holder for chat content: text, audio and its length, sticker, image and size,
     * a link and an anim flag. Being static, it needs no NotifycationEntity instance.
     */
    public static class Chat {

        public String text;
        public int audiolength;
        public boolean isAnim;
        public String link;
        public String sticker;
        public String img;
        public String imageSize;
        public String audio;
    }

}
