package com.quadara.elnolin.commons.http.entity;

/**
 * A user who liked ("cooled") a post, in the order of cool_id; the next page starts after the last
 * cool_id seen.
 */
public class FollowUser {
    private long cool_id;
    private long uid;
    private String name;
    private String profileImageURL;
}
