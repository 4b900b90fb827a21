/*
 * Unpacks broadcasts from DmXmppService by their MSG_TYPE code and calls one typed hook per event.
 * Subclasses implement the hooks and register for ACTION plus a room name.
 */
package com.ds.xmpp.extend.dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

/**
 * xmppService 事件调用广播接受者 使用规则：<br>
 * <li>1. 在Activity 中初始化 MessgeReceiver <br>
 * <li>2. 销毁 Activity时,unregisterReceiver
 *
 */
public abstract class MessgeReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.dm.xmpplib.MessgeReceiver";

	public MessgeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing type reads as 0 and, like any other unknown code, is ignored.
		int tag = intent.getIntExtra("MSG_TYPE", 0);
		switch (tag) {

			case 1000:
			case 2000:
					// Codes 1000 and 2000 share one hook, and the code is passed on so the
					// subclass can tell its own user from others.
					onUserReceived(tag,(Extend)intent.getSerializableExtra("EXTEND"));
				break;

			case 3000:
					onOccupantLeave(tag,intent.getStringExtra("UID"));
				break;

			case 6000:
					onExtendMsgReceived(tag,(ExtendMsg)intent.getSerializableExtra("EXTENDMSG"));
				break;
			case 4000:
					// The affiliation change carries the user plus the old and new affiliations,
					// read back from the extras DmXmppService set under code 4000.
					onAffiliationChanged((Extend)intent.getSerializableExtra("EXTEND"),(Affiliation)intent.getSerializableExtra("OLDAFFILIATION"),(Affiliation)intent.getSerializableExtra("NEWAFFILIATION"));
				break;
		}
	}

	protected abstract void onExtendMsgReceived(int type,ExtendMsg msg);

	protected abstract void onUserReceived(int type,Extend user);

	/**
	 * 其他人离开
	 */
	protected abstract void onOccupantLeave(int type,String uid);


	/**
	 * affiliation（如 admin）改变
	 */
	protected abstract void onAffiliationChanged(Extend extend,Affiliation oldType,Affiliation newType);

}
