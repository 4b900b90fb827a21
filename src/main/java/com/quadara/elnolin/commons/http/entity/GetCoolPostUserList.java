/*
 * Paged query for the users attached to one post: the request names the post, a cursor, a page
 * size and a latitude/longitude, and the response returns FollowUser entries with a cursor of the
 * same name.
 */
package com.quadara.elnolin.commons.http.entity;

import java.util.List;

public class GetCoolPostUserList {

    public static class Request {
        /**
         * Cursor field; an unset value reads as 0, as does limit.
         */
        private long last_cool_id;
        private int limit;
        private double lat;
        private double lon;
        private long post_id;


        public long getLast_cool_id() {
            return last_cool_id;
        }

        public void setLast_cool_id(long last_cool_id) {
            this.last_cool_id = last_cool_id;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }


        public long getPost_id() {
            return post_id;
        }


        public void setPost_id(long post_id) {
            this.post_id = post_id;
        }

        /**
         * Omits last_cool_id and limit, so logs show only position and post.
         */
        @Override
        public String toString() {
            return "Request [lat=" + lat + ", lon=" + lon + ", post_id=" + post_id + "]";
        }

    }


    public static class Response {
        private List<FollowUser> user_list;
        /**
         * Cursor returned with the page, under the same name as Request.last_cool_id; 0 if never
         * set.
         */
        private long last_cool_id;


        public List<FollowUser> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<FollowUser> user_list) {
            this.user_list = user_list;
        }

        public long getLast_cool_id() {
            return last_cool_id;
        }

        public void setLast_cool_id(long last_cool_id) {
            this.last_cool_id = last_cool_id;
        }

    }
}
