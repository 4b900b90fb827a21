/*
 * Turns each room history message from the MUC module into an ExtendMsg of body plus parsed extend
 * element, and broadcasts it app-wide under the PlayVideoFragment action with flag 1 for any
 * receiver registered on that action.
 */
package com.ixsatro.xmpp.chat;

import android.content.Intent;

import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ixsatro.SytaviaAPPManager;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

public class MucHistoryMRHandler implements MucModule.MucHistoryMessageReceivedHandler {

    @Override
    public void onMucHistoryMessageReceived(SessionObject sessionObject, Message message, BareJID roomJID, String nickname, Long timestamp) {
        try {
            // Logs the raw stanza to standard output.
            System.out.println("xmpp：" + message.getAsString());
            ExtendMsg extendMsg = new ExtendMsg();
            extendMsg.setBody(message.getBody());
            extendMsg.setExtend(new Extend().parser(message.getExtend()));
            Intent intent = new Intent ("PlayVideoFragment");
            intent.putExtra("flag",1);
            intent.putExtra("ExtendMsg",extendMsg);
            SytaviaAPPManager.getInstance().getContext().sendBroadcast(intent);
        } catch (XMLException e) {
            e.printStackTrace();
        }

    }

}
