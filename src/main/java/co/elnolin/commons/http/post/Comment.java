package co.elnolin.commons.http.post;

import java.util.List;

/**
 * A comment on a post, as the comment list returns it. content is the JSON of the app's
 * CommentDetail (text, @-name and type); ids and times are primitives and read as 0 when unset.
 */
public class Comment {

    private long cid;

    private long uid;

    private String name;

    private String avatar;

    private String content;

    private long createdTime;

    public long getCid() {
        return cid;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }





    /**
     * uid is the post's author; atUid is the user the comment answers (0 for none). type is the
     * kind of comment the caller chose; originalContent is the comment being quoted, if any.
     */
    public static class AddReq {

        private long pid;

        private long uid;

        private long atUid;

        private String imageUrl;

        private int type;

        private String content;

        private String originalContent;

        public void setPid(long pid) {
            this.pid = pid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setAtUid(long atUid) {
            this.atUid = atUid;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setOriginalContent(String originalContent) {
            this.originalContent = originalContent;
        }

        public long getPid() {
            return pid;
        }
    }





    /**
     * The id and creation time the server gave the new comment.
     */
    public static class AddRsp {

        private long id;

        private long createdTime;

        public long getId() {
            return id;
        }

        public long getCreatedTime() {
            return createdTime;
        }
    }





    /**
     * A lastCid of 0 asks for the first page; later pages continue after that comment id.
     */
    public static class ListReq {

        private long lastCid;

        private int limit;

        private long pid;

        public void setLastCid(long lastCid) {
            this.lastCid = lastCid;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public long getLastCid() {
            return lastCid;
        }

        public int getLimit() {
            return limit;
        }

        public long getPid() {
            return pid;
        }
    }





    public static class ListRsp {

        private List<Comment> list;

        public List<Comment> getList() {
            return list;
        }
    }





    public static class DeleteReq {

        private long cid;

        private long pid;

        public void setCid(long cid) {
            this.cid = cid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }
    }
}
