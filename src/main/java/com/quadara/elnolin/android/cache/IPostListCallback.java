/*
 * List callbacks plus a notice when a post id changes.
 */
package com.quadara.elnolin.android.cache;

public interface IPostListCallback<T> extends  IListCallback<T> {
    void onPostIdChange(long old, long post_id);
}
