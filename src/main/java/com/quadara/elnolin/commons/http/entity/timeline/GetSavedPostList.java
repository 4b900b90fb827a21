package com.quadara.elnolin.commons.http.entity.timeline;

import co.elnolin.commons.http.post.Post;

import java.util.List;

/**
 * The posts the user saved. Each comes back as a full Post plus its save state.
 */
public class GetSavedPostList {

    /**
     * status 0 is a visible post; saved is false once the user removed it from the saved list.
     */
    public static class SavedPost extends Post {
        private int status;
        private boolean saved;

        public int getStatus() {
            return status;
        }

        public boolean isSaved() {
            return saved;
        }
    }

    public static class Response {
        private List<SavedPost> post_list;

        public List<SavedPost> getPost_list() {
            return post_list;
        }
    }
}
