package com.quadara.elnolin.android.postv2.event;

import com.quadara.elnolin.android.base.BaseEvent;

/**
 * Change to one post, matched by post id; type 0 means the post was liked.
 */
public class PostEvent extends BaseEvent {

    private long postId;

    /**
     * Returns a new instance on every call, so events never share state.
     */
    public static PostEvent Build(long postId) {
        PostEvent event = new PostEvent();
        event.postId = postId;
        return event;
    }

    public long getPostId() {
        return postId;
    }
}
