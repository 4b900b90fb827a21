/*
 * Event type for timeline row actions, either play-video or open-action; Build creates a new
 * instance to post.
 */
package com.quadara.elnolin.android.postv2.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class TimeLineActionEvent extends BaseEvent{

    public static final int EVENT_POST_PLAY_VIDEO= 0;

    public static final int EVENT_OPEN_ACTION= 1;


    public static TimeLineActionEvent Build() {
        return new TimeLineActionEvent();
    }


}
