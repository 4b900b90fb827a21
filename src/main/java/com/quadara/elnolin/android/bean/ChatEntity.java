package com.quadara.elnolin.android.bean;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One chat message as the chat screens show it, a row of the chat or group_chat table. muid is the
 * owner account; uid is the peer of a one-to-one chat, groupId the group of a group chat (empty
 * for one-to-one) and targetUid the member a group notice is about. isSend is true for a message
 * of this account, isSending while it waits for the server. messageId is the message's key: a
 * random id for a message written here (see randon), later the server's id.
 */
public class ChatEntity {

    private int id;
    private String muid;
    private String uid;
    private String groupId;
    private String targetUid;
    private String messageId;
    private CharSequence message;
    private String media;
    private MediaChatType chatType;
    private long timestamp;
    private boolean isSend;
    private boolean isSending;
    private boolean hasRead;
    private boolean lastUnread;
    private long duration;
    private int imageWidth;
    private int imageHeight;
    private String videoPath;
    private String videoUrl;
    private String videoThubnail;
    private String videoThumbnailPath;
    private long videoFileSize;
    private String dict;
    private String attachDict;
    private String shareGroupId;
    private ArrayList<String> notifyUids;
    private String gift_name;
    private String gift_url;
    private String gift_coins;

    public ChatEntity(String muid) {
        this.muid = muid;
    }

    /**
     * Gives a message written here a fresh random id and the current time.
     */
    public void randon() {
        messageId = UUID.randomUUID().toString();
        timestamp = UtilsFactory.timestampUtils().getTime();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMuid() {
        return muid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Text messages hold their text with the emoticons already drawn in, so this is not always a
     * plain String.
     */
    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public MediaChatType getChatType() {
        return chatType;
    }

    public void setChatType(MediaChatType chatType) {
        this.chatType = chatType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public boolean isSending() {
        return isSending;
    }

    public void setIsSending(boolean isSending) {
        this.isSending = isSending;
    }

    public boolean hasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isLastUnread() {
        return lastUnread;
    }

    public void setLastUnread(boolean lastUnread) {
        this.lastUnread = lastUnread;
    }

    /**
     * Length of an audio or video message in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Url of the video's thumbnail on the server; getVideoThumbnailPath is the local file.
     */
    public String getVideoThubnail() {
        return videoThubnail;
    }

    public void setVideoThubnail(String videoThubnail) {
        this.videoThubnail = videoThubnail;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public long getVideoFileSize() {
        return videoFileSize;
    }

    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    /**
     * JSON of the share dict (keys in ChatDictEntity) of a shared group or live room.
     */
    public String getDict() {
        return dict;
    }

    public void setDict(String dict) {
        this.dict = dict;
    }

    /**
     * The share dict read as a shared group; null when there is no dict or it is no JSON object.
     */
    public Dict getDictObject() {
        if (dict == null || dict.length() == 0) {
            return null;
        }
        try {
            return UtilsFactory.elnolinMapsUtils().fromJson(dict, Dict.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON of extra fields sent along with the message, such as a quoted reply.
     */
    public String getAttachDict() {
        return attachDict;
    }

    public void setAttachDict(String attachDict) {
        this.attachDict = attachDict;
    }

    public String getShareGroupId() {
        return shareGroupId;
    }

    public void setShareGroupId(String shareGroupId) {
        this.shareGroupId = shareGroupId;
    }

    /**
     * Members named with "@" in a group message; null when nobody is named.
     */
    public ArrayList<String> getNotifyUids() {
        return notifyUids;
    }

    public void setNotifyUids(ArrayList<String> notifyUids) {
        this.notifyUids = notifyUids;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public String getGift_coins() {
        return gift_coins;
    }

    public void setGift_coins(String gift_coins) {
        this.gift_coins = gift_coins;
    }

    /**
     * A shared group as the share dict describes it; the names are the dict's keys.
     */
    public static class Dict {
        public String groupID;
        public String groupName;
        public String avatarURL;
        public String location;
    }
}
