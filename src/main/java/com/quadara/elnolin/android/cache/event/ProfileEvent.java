/*
 * Defines an event type whose Build factory returns a new instance.
 */
package com.quadara.elnolin.android.cache.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class ProfileEvent extends BaseEvent {
    public static ProfileEvent Build(){
        return new ProfileEvent();
    }
}
