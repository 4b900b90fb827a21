/*
 * Request and response holders for fetching posts by id. The Request wraps each id in its own
 * PostId object, and the Response returns a list of Post objects from another package. Nothing
 * here ties the order or count of the returned posts to the requested ids.
 */
package com.quadara.elnolin.commons.http.entity.timeline;

import co.elnolin.commons.http.post.Post;

import java.util.List;

public class GetPostList {

    public static class Request {
        private List<PostId> postList;

        public List<PostId> getPostList() {
            return postList;
        }

        public void setPostList(List<PostId> postList) {
            this.postList = postList;
        }

    }

    public static class PostId {
        private long post_id;

        public long getPost_id() {
            return post_id;
        }

        public void setPost_id(long post_id) {
            this.post_id = post_id;
        }
    }

    public static class Response {

        private List<Post> post_list;

        public List<Post> getPost_list() {
            return post_list;
        }

        public void setPost_list(List<Post> post_list) {
            this.post_list = post_list;
        }
    }

}
