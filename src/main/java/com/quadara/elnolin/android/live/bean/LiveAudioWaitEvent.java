/*
 * Event codes for join and delete actions on the audio waiting list; Build returns a new event for
 * posting.
 */
package com.quadara.elnolin.android.live.bean;

import com.quadara.elnolin.android.base.BaseEvent;

public class LiveAudioWaitEvent extends BaseEvent {

    public static final int EVENT_JOIN_AUDIO = 0;
    public static final int EVENT_DELETE_AUDIO = 1;

    public static LiveAudioWaitEvent Build(){
        return new LiveAudioWaitEvent();
    }
}
