/*
 * A plain mutable record. Every field except activityID is private and reached only through its
 * getter and setter, which store and return the value with no checks or conversion. Nothing is
 * computed here, so keeping related fields in step, such as a tag with its name or a video with
 * its cover, is up to the code that writes them. String fields start as null and numeric fields
 * start at 0 on a new instance, and no constructor sets anything.
 */
package com.ixsatro.model;

/**
 * A recorded video kept in the local video db (VideoDb) until it is uploaded to Qiniu and
 * saved to the server: file, cover, title and tags, the upload state (shareType, an UploadType
 * value) and progress in percent.
 */
public class Video {

    /**
     * The activity the video is recorded for; empty when none.
     */
    public String activityID;

    /**
     * No constructor assigns it, so a fresh Video has a null id until a caller sets one.
     */
    private String videoId;
    private String videoName;
    /**
     * Set on its own, apart from videoName. Nothing here derives one name from the other.
     */
    private String videoNewName;
    private String videoUrl;
    /**
     * The cover is set separately from videoUrl, so a video can exist without one.
     */
    private String videoIconUrl;
    private String videoTitle;
    private String videoDesc;
    private String videoShareUrl;
    /**
     * tag and tagName are independent setters. Changing one leaves the other as it was.
     */
    private String tag;
    private String tagName;
    private String cid;
    private String qnKeyForVideo;
    private String qnPersistentID;
    /**
     * The three longs carry no fixed unit in this class. Whoever writes and reads them must agree
     * on seconds, milliseconds or bytes.
     */
    private long videoCreateTime;
    private long videoDuration;
    private long videoSize;
    /**
     * A new instance starts at 0, so if UploadType has a value equal to 0, that is the state of a
     * fresh video.
     */
    private int shareType;
    /**
     * Starts at 0. The setter takes any int, so keeping it within 0 to 100 is up to the caller.
     */
    private int uploadProgress;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoNewName() {
        return videoNewName;
    }

    public void setVideoNewName(String videoNewName) {
        this.videoNewName = videoNewName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoIconUrl() {
        return videoIconUrl;
    }

    public void setVideoIconUrl(String videoIconUrl) {
        this.videoIconUrl = videoIconUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoShareUrl() {
        return videoShareUrl;
    }

    public void setVideoShareUrl(String videoShareUrl) {
        this.videoShareUrl = videoShareUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getQnKeyForVideo() {
        return qnKeyForVideo;
    }

    public void setQnKeyForVideo(String qnKeyForVideo) {
        this.qnKeyForVideo = qnKeyForVideo;
    }

    public String getQnPersistentID() {
        return qnPersistentID;
    }

    public void setQnPersistentID(String qnPersistentID) {
        this.qnPersistentID = qnPersistentID;
    }

    public long getVideoCreateTime() {
        return videoCreateTime;
    }

    public void setVideoCreateTime(long videoCreateTime) {
        this.videoCreateTime = videoCreateTime;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    /**
     * Stores any value unchanged, including negative numbers or values above 100.
     */
    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

}
