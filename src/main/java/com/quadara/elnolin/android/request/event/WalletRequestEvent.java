/*
 * Event type for wallet requests: Build returns a new instance, and the one event code defined
 * here is zero.
 */
package com.quadara.elnolin.android.request.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class WalletRequestEvent extends BaseEvent {

    public static final int EVENT_GET_WALLET_INFO = 0;

    public static WalletRequestEvent Build() {
        return new WalletRequestEvent();
    }

}
