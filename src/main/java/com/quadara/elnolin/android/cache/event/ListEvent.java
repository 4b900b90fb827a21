/*
 * Defines an event type with four int constants for adding or removing one or several items; Build
 * returns a new instance.
 */
package com.quadara.elnolin.android.cache.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class ListEvent extends BaseEvent {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_ADDS = 1;
    public static final int TYPE_REMOVE = 2;
    public static final int TYPE_REMOVES = 3;

    public static ListEvent Build(){
        return new ListEvent();
    }
}
