/*
 * Request and response holders for saving a post. The Request names the post by post_id together
 * with post_uid, and the Response hands back its own saved_post_id. All ids are primitive longs,
 * so an unset one reads 0.
 */
package com.quadara.elnolin.commons.http.entity.timeline;

public class SavePost {

    public static class Request {

        private long post_id;

        private long post_uid;

        public long getPost_uid() {
            return post_uid;
        }

        public void setPost_uid(long post_uid) {
            this.post_uid = post_uid;
        }

        public long getPost_id() {
            return post_id;
        }

        public void setPost_id(long post_id) {
            this.post_id = post_id;
        }
    }

    public static class Response {
        private long saved_post_id;

        public long getSaved_post_id() {
            return saved_post_id;
        }

        public void setSaved_post_id(long saved_post_id) {
            this.saved_post_id = saved_post_id;
        }
    }

}
