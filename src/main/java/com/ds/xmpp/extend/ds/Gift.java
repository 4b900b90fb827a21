package com.ds.xmpp.extend.ds;

import com.ds.xmpp.extend.dm.XmppGift;
import com.ds.xmpp.extend.node.Msg;

/**
 * A gift message (msg type 1) for DsXmppService: the msg node with the gift it carries.
 */
public class Gift extends Msg {

    public Gift() {
        super(1);
    }

    public Gift(XmppGift gift) {
        super(1);
        setGift(gift);
    }
}
