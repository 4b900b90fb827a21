/*
 * Carries Google Play billing progress on the event bus. The presenter reacts to INIT_SUCCESS and
 * CONSUME_PRODUCT to move a purchase forward, while the pay screen reacts to the three RESULT
 * codes.
 */
package com.quadara.elnolin.android.pay.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class GooglePayEvent extends BaseEvent {

    public static final int EVENT_INIT_SUCCESS = 0;
    public static final int EVENT_RESULT_SUCCESS = 1;
    public static final int EVENT_RESULT_CANCEL = 2;
    public static final int EVENT_RESULT_ERROR = 3;
    public static final int EVENT_CONSUME_PRODUCT = 4;


    public static GooglePayEvent Build() {return new GooglePayEvent();}

}
