/*
 * Groups the request and response beans for the post timelines. Five request types extend Page and
 * add at most one field, key or uid, while TopicReq carries its own offset and limit along with
 * lat, lon, topic, requestId and uid. Four responses hold a List of Post in a field named list;
 * TopicRsp holds it as postList, and FavoriteRsp describes one favourite record with an id, uid,
 * postId, status and updateTime rather than a list.
 */
package co.elnolin.commons.http.post;

import co.elnolin.commons.http.Page;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

public class Timeline {
    /**
     * 好友动态时间轴
     */
    public static class FollowingReq extends Page {

    }

    /**
     * 好友动态时间轴
     */
    public static class FollowingRsp {
        /**
         * The list is stored and returned by reference; it is null until setList is called.
         */
        private List<Post> list;

        public void setList(List<Post> list) {
            this.list = list;
        }

        public List<Post> getList() {
            return list;
        }
    }


    /**
     * 附近逛逛时间轴
     */
    public static class NearbyReq extends Page {

    }
    /**
     * 附近逛逛时间轴
     */
    public static class NearbyRsp {
        private List<Post> list;

        public void setList(List<Post> list) {
            this.list = list;
        }

        public List<Post> getList() {
            return list;
        }
    }





    /**
     * 视频时间轴
     */
    public static class ListVideoReq extends Page {

    }





    /**
     * 视频时间轴
     */
    public static class ListVideoRsp {

        private List<Post> list;

        public void setList(List<Post> list) {
            this.list = list;
        }

        public List<Post> getList() {
            return list;
        }
    }





    /**
     * 搜索动态
     */
    public static class SearchReq extends Page {


        @NotNull(message = "key can't be null")
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }



    /**
     * 搜索动态
     */
    public static class SearchRsp {
        private List<Post> list;

        public void setList(List<Post> list) {
            this.list = list;
        }

        /**
         * Declaring this constructor removes the implicit no-argument one, which is why the empty
         * constructor below is written out for code that creates the bean first and calls setList
         * later.
         */
        public SearchRsp(List<Post> list) {
            this.list = list;
        }

        public SearchRsp() {
        }

        public List<Post> getList() {
            return list;
        }
    }








    /**
     * 话题下的动态时间轴
     */
    public static class TopicReq {

        /**
         * lat and lon default to 0.0 when unset, which cannot be told apart from a real position
         * at 0,0.
         */
        private double lat;

        @NotNull(message = "limit can't be null")
        private int limit;

        private double lon;

        @NotNull(message = "offset can't be null")
        private int offset;

        /**
         * requestId is a free-form String; nothing here generates or checks it.
         */
        private String requestId;

        private String topic;

        private long uid;

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getTopic() {
            return topic;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        /**
         * offset and limit are plain ints, so both read 0 when the request never set them.
         */
        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }
    }


    /**
     * 话题下的动态时间轴
     */
    public static class TopicRsp {

        /**
         * Named postList instead of list, so under getter-based property naming this response
         * exposes postList while the others expose list.
         */
        private List<Post> postList;

        public void setPostList(List<Post> postList) {
            this.postList = postList;
        }

        public List<Post> getPostList() {
            return postList;
        }
    }




    /**
     * @ 提到自己的动态时间轴
     */
    public static class TaggedReq {

    }


    /**
     * @ 提到自己的动态时间轴
     */
    public static class TaggedRsp {

    }

    /**
     * 推荐动态时间轴
     */
    public static class RecommendReq {

    }


    /**
     * 推荐动态时间轴
     */
    public static class RecommendRsp {

    }




    /**
     * 用户收藏的动态
     */
    public static class FavoriteReq extends Page {

        /**
         * uid defaults to 0 when unset.
         */
        private long uid;

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }
    }


    /**
     * 用户收藏的动态
     */
    public static class FavoriteRsp {

        private long id;

        private long uid;

        private long postId;

        /**
         * status is a raw int here; nothing in this class maps it to named values.
         */
        private int status;

        /**
         * updateTime is a mutable Date stored and returned by reference.
         */
        private Date updateTime;

        public void setId(long id) {
            this.id = id;
        }

        public void setPostId(long postId) {
            this.postId = postId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUpdateTime(Date updateTime) {
            this.updateTime = updateTime;
        }

        public long getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public long getPostId() {
            return postId;
        }

        public int getStatus() {
            return status;
        }

        public Date getUpdateTime() {
            return updateTime;
        }
    }
}
