/*
 * Event with one flag saying whether a taken clip is valid; build returns a new instance whose
 * flag stays false until setValidClip is called.
 */
package com.quadara.elnolin.android.recordvideo.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class VideoTakeEvent extends BaseEvent {
    boolean validClip;

    public void setValidClip(boolean valid) {
        validClip = valid;
    }

    public boolean isValidClip() {
        return validClip;
    }

    public static VideoTakeEvent build() {
        return new VideoTakeEvent();
    }
}
