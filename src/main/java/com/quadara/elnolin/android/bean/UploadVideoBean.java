/*
 * Holds one upload task as plain fields, each with a getter and a setter except id, which only has
 * a getter. Nothing here checks the fields or links them to one another. Which fields are set, and
 * how a task moves between states, is decided by the code that fills and reads the row.
 */
package com.quadara.elnolin.android.bean;

/**
 * One video upload task, a row of the upload_video table. A task belongs either to a post (postId)
 * or to a chat message (chatId, the chat row id; group marks the group chat table). uploadId and
 * uploadPart carry the state of a multipart upload, uploadState 2 marks a cancelled task, and
 * retry_count and retry_time limit the retries.
 */
public class UploadVideoBean {

    /**
     * With no setter, only code inside this class can change id, so a bean built here reads 0.
     */
    private int id;
    private String uid;
    private String otherUid;
    private String path;
    /**
     * postId and chatId are separate strings with no check between them, so nothing here stops
     * both or neither being set.
     */
    private String postId;
    private String chatId;
    private String uploadId;
    private String uploadPart;
    /**
     * A new bean starts at 0, so a task reads as not cancelled until 2 is set.
     */
    private int uploadState;
    private String thumbPath;
    private String thumbUrl;
    private String videoUrl;
    private String shareTo;
    /**
     * These two flags stand beside the shareTo string, and nothing here keeps the three in step.
     */
    private boolean shareToFaceBook;
    private boolean shareToTwitter;
    private boolean needSave;
    /**
     * Defaults to false, so a chat task whose setGroup is never called is taken as not in the
     * group chat table.
     */
    private boolean group;
    /**
     * Both retry fields start at 0 on a new bean. The class never raises or compares them itself,
     * so the retry limit holds only if callers update them on each attempt.
     */
    private int retry_count;
    private long retry_time;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadPart() {
        return uploadPart;
    }

    public void setUploadPart(String uploadPart) {
        this.uploadPart = uploadPart;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

    public boolean isShareToFaceBook() {
        return shareToFaceBook;
    }

    public void setShareToFaceBook(boolean shareToFaceBook) {
        this.shareToFaceBook = shareToFaceBook;
    }

    public boolean isShareToTwitter() {
        return shareToTwitter;
    }

    public void setShareToTwitter(boolean shareToTwitter) {
        this.shareToTwitter = shareToTwitter;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getRetry_count() {
        return retry_count;
    }

    public void setRetry_count(int retry_count) {
        this.retry_count = retry_count;
    }

    public long getRetry_time() {
        return retry_time;
    }

    public void setRetry_time(long retry_time) {
        this.retry_time = retry_time;
    }
}
