/*
 * Singleton that holds the Jaxmpp client and MessageModule set by other code, and passes login and
 * callback registration on to XmppConnectionManager. login triggers a reconnect only when no
 * client is set or the set client reports it is not connected.
 */
package com.ixsatro.xmpp.chat;

import android.util.Log;

import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.j2se.Jaxmpp;

/**
 * Xmpp管理类
 */
public class XmppManager {

    private static XmppManager instance = new XmppManager();
    private Jaxmpp jaxmpp = null;
    private MessageModule messageModule = null;

    private XmppManager() {
    }

    public static XmppManager getInstance() {
        return instance;
    }

    public Jaxmpp getJaxmpp() {
        return jaxmpp;
    }

    public void setJaxmpp(Jaxmpp jaxmpp) {
        this.jaxmpp = jaxmpp;
    }

    /**
     * Reads the connection manager's bind flag, so it reflects service binding rather than whether
     * the client is logged in.
     */
    public boolean isBind() {
        return XmppConnectionManager.getInstance().isBind;
    }

    public MessageModule getMessageModule() {
        return messageModule;
    }

    public void setMessageModule(MessageModule messageModule) {

        this.messageModule = messageModule;

    }

    public void login() {
        Log.i("xmpp", "xmpp Login");
        Log.i("xmpp", "jaxmpp == null : " + (jaxmpp == null));
        Log.i("xmpp", "!jaxmpp.isConnected() : " + (jaxmpp != null && !jaxmpp.isConnected()));
        // A null client or a disconnected one both lead to reconnect, which reuses cached
        // credentials or fetches new ones; a connected client is left alone.
        if ((jaxmpp == null) || (jaxmpp != null && !jaxmpp.isConnected())) {
            XmppConnectionManager.getInstance().reconnect();
        }

    }

    public void setConncetCallBack(XmppServiceConnectCallBack initXmpp) {

        XmppConnectionManager.getInstance().setConnectCallBack(initXmpp);
    }
}
