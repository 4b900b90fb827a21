package com.quadara.elnolin.commons.http.entity;

import java.io.Serializable;

/**
 * Shared request of the timeline lists (following, nearby): the page starts after last_post_id
 * (0 for the first page) and holds at most limit posts; lat and lon place the viewer.
 */
public class GetPostListBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private long last_post_id;
    private int limit;
    private double lat;
    private double lon;
}
