package com.quadara.elnolin.commons.http.entity;

/**
 * Reply to a media upload (chat media, profile photo): the stored media's id and its url.
 */
public class Media {

    public static class Response {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
