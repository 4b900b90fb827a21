/*
 * Models a post as a mutable bean and groups the request and response beans for reading, listing,
 * liking, favouriting, reporting, deleting and creating posts. Post merges the post's own data,
 * fields such as userName, gender and avatar, and the flags liked and commented into one object.
 * ListRsp carries a list of Post, while ListLikerRsp returns Profile.Brief entries with a lastCid.
 * CreateReq and CreateRsp use their own field sets rather than Post. Setters store references as
 * given, and nothing here validates by itself.
 */
package co.elnolin.commons.http.post;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.enums.PostStatus;
import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.enums.PostVisible;
import co.elnolin.commons.http.Page;
import co.elnolin.commons.http.account.Profile;

import java.util.HashMap;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

public class Post {

    /**
     * pid and uid default to 0, so these getters cannot tell a Post whose ids were never set from
     * one whose id is 0.
     */
    private long pid;

    private long uid;

    private PostType type;

    /**
     * Stored as a long rather than a Date, unlike the Date fields in Room and
     * Timeline.FavoriteRsp; its unit is not fixed here.
     */
    private long createdTime;

    private List<String> imageList;

    private String content;

    /**
     * likeAmount and commentAmount are stored counts set from outside; sending a LikeReq does not
     * change them in this bean.
     */
    private int likeAmount;

    private int commentAmount;

    /**
     * Holds a PostStatus value; CreateRsp keeps a field of the same name as a plain int instead.
     */
    private PostStatus flag;

    /**
     * distance is stored as given; nothing here computes it.
     */
    private double distance;

    /**
     * linkList is independent of imageList; each list stays null until its setter is called.
     */
    private List<String> linkList;

    private String userName;

    /**
     * birthday is kept as a String; no format is parsed or checked here.
     */
    private String birthday;

    private Gender gender;

    private String avatar;

    /**
     * liked and commented default to false, so a Post built without them reads as neither liked
     * nor commented.
     */
    private boolean liked;

    private boolean commented;

    /**
     * imageList and imageSizeList are separate lists; nothing here keeps them the same length or
     * in matching order.
     */
    private List<String> imageSizeList;

    /**
     * Declared as HashMap rather than Map, so setShareMap accepts only a HashMap or a subclass
     * such as LinkedHashMap; the map is stored by reference.
     */
    private HashMap<String, String> shareMap;

    /**
     * The same PostVisible type appears in CreateReq's visible field.
     */
    private PostVisible visible;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFlag(PostStatus flag) {
        this.flag = flag;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setImageSizeList(List<String> imageSizeList) {
        this.imageSizeList = imageSizeList;
    }

    public void setLikeAmount(int likeAmount) {
        this.likeAmount = likeAmount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLinkList(List<String> linkList) {
        this.linkList = linkList;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setShareMap(HashMap<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public void setType(PostType type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVisible(PostVisible visible) {
        this.visible = visible;
    }

    public long getPid() {
        return pid;
    }

    public long getUid() {
        return uid;
    }

    public PostType getType() {
        return type;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Returns the stored list itself, not a copy; null means no list was set.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public String getContent() {
        return content;
    }

    public int getLikeAmount() {
        return likeAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public PostStatus getFlag() {
        return flag;
    }

    public double getDistance() {
        return distance;
    }

    public List<String> getLinkList() {
        return linkList;
    }

    public String getUserName() {
        return userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isCommented() {
        return commented;
    }

    public List<String> getImageSizeList() {
        return imageSizeList;
    }

    /**
     * Returns the stored map itself, so callers that modify it change this Post.
     */
    public HashMap<String, String> getShareMap() {
        return shareMap;
    }

    public PostVisible getVisible() {
        return visible;
    }





    /**
     * Identifies a post by pid plus a PostType; pid defaults to 0 and type to null when not set.
     */
    public static class ReadReq {

        private long pid;

        private PostType type;

        public void setPid(long pid) {
            this.pid = pid;
        }

        public void setType(PostType type) {
            this.type = type;
        }

        public long getPid() {
            return pid;
        }

        public PostType getType() {
            return type;
        }
    }



    /**
     * Returns likers as Profile.Brief entries together with a lastCid of the same type as the one
     * in ListLikerReq, so a value received here can be sent as the lastCid of a following request.
     */
    public static class ListLikerRsp {

        private long lastCid;

        private List<Profile.Brief> list;

        public void setLastCid(long lastCid) {
            this.lastCid = lastCid;
        }

        public void setList(List<Profile.Brief> list) {
            this.list = list;
        }

        public List<Profile.Brief> getList() {
            return list;
        }

        public long getLastCid() {
            return lastCid;
        }
    }






    /**
     * Uses lastCid and limit instead of extending Page; both default to 0 and no range is enforced
     * on limit.
     */
    public static class ListLikerReq {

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

        public long getPid() {
            return pid;
        }

        public long getLastCid() {
            return lastCid;
        }

        public int getLimit() {
            return limit;
        }
    }








    /**
     * The list is stored and returned by reference, so a list the caller keeps and later changes
     * is changed here too.
     */
    public static class ListRsp {

        private List<Post> list;

        public void setList(List<Post> list) {
            this.list = list;
        }

        public List<Post> getList() {
            return list;
        }
    }






    /**
     * Adds uid to the fields inherited from Page; uid defaults to 0 when unset.
     */
    public static class ListReq extends Page {

        private long uid;

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }
    }









    /**
     * Carries pid and uid without validation annotations, unlike FavoriteReq, which also carries
     * cid.
     */
    public static class RevokeFavoriteReq {

        private long pid;

        private long uid;

        public void setPid(long pid) {
            this.pid = pid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }

        public long getPid() {
            return pid;
        }
    }








    /**
     * Carries cid, pid and uid together; all three are long and default to 0.
     */
    public static class FavoriteReq {

        @NotNull(message = "cid can not be null")
        private long cid;

        @NotNull(message = "pid can not be null")
        private long pid;

        @NotNull(message = "uid can not be null")
        private long uid;


        public void setCid(long cid) {
            this.cid = cid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }

        public long getPid() {
            return pid;
        }

        public long getCid() {
            return cid;
        }
    }









    /**
     * type is a plain int rather than a PostType, so any int is accepted; imageUrl may be left
     * null.
     */
    public static class LikeReq {

        @NotNull(message = "cid can not be null")
        private long cid;

        private String imageUrl;

        @NotNull(message = "pid can not be null")
        private long pid;

        private int type;

        public void setCid(long cid) {
            this.cid = cid;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getPid() {
            return pid;
        }

        public long getCid() {
            return cid;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getType() {
            return type;
        }
    }

















    public static class ReportReq {

        @NotNull(message = "pid can not be null")
        private long pid;

        @NotBlank(message = "reason can not be null")
        private String reason;

        public void setPid(long pid) {
            this.pid = pid;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public long getPid() {
            return pid;
        }

        public String getReason() {
            return reason;
        }
    }










    /**
     * Identifies the post to delete only by pid.
     */
    public static class DeleteReq {

        @NotNull(message = "pid can not be null")
        private long pid;

        public void setPid(long pid) {
            this.pid = pid;
        }

        public long getPid() {
            return pid;
        }
    }
















    /**
     * Uses its own fields rather than Post's: id, cts, an int flag, and lat and lon held as long
     * values.
     */
    public static class CreateRsp {

        private long id;

        private long uid;

        private long cts;

        private List<String> imageList;

        private String content;

        private int commentAmount;

        private int likeAmount;

        private int flag;

        private long lat;

        private long lon;

        public void setCommentAmount(int commentAmount) {
            this.commentAmount = commentAmount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCts(long cts) {
            this.cts = cts;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public void setLat(long lat) {
            this.lat = lat;
        }

        public void setLikeAmount(int likeAmount) {
            this.likeAmount = likeAmount;
        }

        public void setLon(long lon) {
            this.lon = lon;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public long getCts() {
            return cts;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getContent() {
            return content;
        }

        public int getCommentAmount() {
            return commentAmount;
        }

        public int getLikeAmount() {
            return likeAmount;
        }

        public int getFlag() {
            return flag;
        }

        public long getLat() {
            return lat;
        }

        public long getLon() {
            return lon;
        }
    }

























    /**
     * Carries no uid or pid and no validation annotations, so any field may arrive null or 0; lat
     * and lon default to 0.0 when not set.
     */
    public static class CreateReq {

        private String content;

        private double lat;

        private double lon;

        /**
         * Only image sizes are carried here, not an image list like Post's imageList.
         */
        private List<String> imageSizeList;

        private HashMap<String, String> shareMap;

        /**
         * visible and type are enums, so they stay null until set.
         */
        private PostVisible visible;

        private PostType type;

        public void setContent(String content) {
            this.content = content;
        }

        public void setImageSizeList(List<String> imageSizeList) {
            this.imageSizeList = imageSizeList;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setShareMap(HashMap<String, String> shareMap) {
            this.shareMap = shareMap;
        }

        public void setType(PostType type) {
            this.type = type;
        }

        public void setVisible(PostVisible visible) {
            this.visible = visible;
        }

        public String getContent() {
            return content;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public PostVisible getVisible() {
            return visible;
        }

        public PostType getType() {
            return type;
        }

        public HashMap<String, String> getShareMap() {
            return shareMap;
        }

        public List<String> getImageSizeList() {
            return imageSizeList;
        }
    }
}
