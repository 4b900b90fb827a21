/*
 * Carries pay-screen requests and replies on the event bus: the product list was loaded, a product
 * row was tapped, or an order was created.
 */
package com.quadara.elnolin.android.pay.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class PayRequestEvent extends BaseEvent {

    public static final int EVENT_PRODUCT_LIST = 0;
    public static final int EVENT_CLICK_PRODUCT = 1;
    public static final int EVENT_CREATE_ORDER = 2;

    public static PayRequestEvent Build() {return new PayRequestEvent();}
}
