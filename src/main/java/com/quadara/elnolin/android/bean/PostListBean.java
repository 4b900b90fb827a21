/*
 * Generic wrapper over a post_list of PostBean<T>, with a getter and no setter.
 */
package com.quadara.elnolin.android.bean;

import java.util.List;

public class PostListBean<T> {
    private List<PostBean<T>> post_list;

    public List<PostBean<T>> getPost_list() {
        return post_list;
    }
}
