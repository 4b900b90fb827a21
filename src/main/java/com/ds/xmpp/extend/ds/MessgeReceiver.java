/*
 * Receives the per-message broadcasts from DsXmppService and forwards to onExtendMsgReceived only
 * those for one chat id; subclasses override that method to handle messages.
 */
package com.ds.xmpp.extend.ds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ds.xmpp.extend.node.ExtendMsg;

public class MessgeReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.ds.xmpplib.MessgeReceiver";

    private final String mChatId;

    public MessgeReceiver(String chatId){
        mChatId = chatId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!ACTION.equals(intent.getAction())){
            return;
        }
        // A receiver made with a null chat id accepts nothing.
        if(mChatId == null || !mChatId.equals(intent.getStringExtra("CHAT_ID"))){
            return;
        }

        onExtendMsgReceived(intent.getStringExtra("CHAT_ID"), (ExtendMsg)intent.getSerializableExtra("CHAT_DATA"));
    }

    protected void onExtendMsgReceived(String chatId, ExtendMsg msg){

    }
}
