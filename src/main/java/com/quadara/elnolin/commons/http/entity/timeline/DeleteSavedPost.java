/*
 * Request holder for deleting a saved post, named only by a primitive post id that reads 0 when
 * unset.
 */
package com.quadara.elnolin.commons.http.entity.timeline;

public class DeleteSavedPost {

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
