/*
 * Event type for the timeline list code; Build returns a new instance each call.
 */
package com.quadara.elnolin.android.postv2.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class PostListEvent extends BaseEvent {

    public static final int EVENT_TIMELINE_LIST= 0;


    public static PostListEvent Build() {
        return new PostListEvent();
    }



}
