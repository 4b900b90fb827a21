package com.ds.xmpp;

import tigase.jaxmpp.core.client.SessionObject;

/**
 * DmXmppService calls onDisconnected before, and onAuthSuccess after, its base handling.
 */
public interface XmppCallback {

    /**
     * 连接断开
     * @param config
     */
     void onDisconnected(SessionObject config);

    /**
     * 校验成功
     * @param sessionObject
     */
     void onAuthSuccess(SessionObject sessionObject) ;
}
