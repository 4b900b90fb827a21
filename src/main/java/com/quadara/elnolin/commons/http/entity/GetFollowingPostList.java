/*
 * Adds no fields; a distinct named type over GetPostListBase.
 */
package com.quadara.elnolin.commons.http.entity;

public class GetFollowingPostList extends GetPostListBase {

    private static final long serialVersionUID = 1L;
}
