/*
 * Callback through which XmppConnectionManager reports the bound service and its loss.
 */
package com.ixsatro.xmpp.chat;

import com.ds.xmpp.extend.dm.DmXmppService;

public interface XmppServiceConnectCallBack {
	public void onConnect(DmXmppService service);
	public void onDisConnect();
}
