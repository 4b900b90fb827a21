package com.quadara.elnolin.android.cache;

/**
 * A post comment as the comment list holds it. flag 1 marks a comment added here and not yet
 * confirmed by the server, 0 a comment the server holds; type is the post type the comment was
 * written for, and content is the plain text (the server keeps it wrapped in CommentDetail JSON).
 */
public class IPostComment {

    private long id;
    private String postId;
    private long postUid;
    private long uid;
    private String name;
    private String imageUrl;
    private int type;
    private String content;
    private String originComment;
    private String toProfileName;
    private long toUser;
    private long createTime;
    private int flag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostUid(long postUid) {
        this.postUid = postUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOriginComment(String originComment) {
        this.originComment = originComment;
    }

    public String getToProfileName() {
        return toProfileName;
    }

    public void setToProfileName(String toProfileName) {
        this.toProfileName = toProfileName;
    }

    public void setToUser(long toUser) {
        this.toUser = toUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
