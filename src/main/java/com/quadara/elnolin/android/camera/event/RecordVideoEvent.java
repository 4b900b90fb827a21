/*
 * Defines the event type for video recording, with four action codes (start, stop, error, duration
 * update) and a static factory that returns a new instance.
 */
package com.quadara.elnolin.android.camera.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class RecordVideoEvent extends BaseEvent {
    public static final int START_RECORDING = 0;
    public static final int STOP_RECORDING = 1;
    public static final int ERROR_RECORDING = 2;
    public static final int UPDATE_DURATION = 3;

    public static RecordVideoEvent Build() {
        return new RecordVideoEvent();
    }
}
