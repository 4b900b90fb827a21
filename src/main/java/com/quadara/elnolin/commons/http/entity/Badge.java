package com.quadara.elnolin.commons.http.entity;

/**
 * One achievement badge of the signed-in user.
 */
public class Badge {

    public static class Response {
        private long id;
        private String title;
        private String description;
        private String imageUrl;
    }
}
