/*
 * Request holding only the id of the post to delete; an unset id reads as 0.
 */
package com.quadara.elnolin.commons.http.entity;

public class DeletePost {
    public static class Request {
        private long post_id;

        public long getPost_id() {
            return post_id;
        }

        public void setPost_id(long post_id) {
            this.post_id = post_id;
        }

    }
}
