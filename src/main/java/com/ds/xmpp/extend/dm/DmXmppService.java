/*
 * Runs an Android bound service on top of XmppService that turns multi-user-chat events into
 * per-room broadcasts. active stores the application context and bind callback in static fields,
 * sets the global SCRAM keys and binds the service; onCreate then creates the parser that every
 * message, room and user conversion goes through. Each event is converted to Extend or ExtendMsg
 * objects and sent as an Intent with action MessgeReceiver.ACTION plus the room's local part. The
 * integer MSG_TYPE extra is 1000 for the local user, 2000 for another user arriving, 3000 for a
 * departure, 4000 for an affiliation change and 6000 for a message. Received messages are also
 * kept per room in a map.
 */
package com.ds.xmpp.extend.dm;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ds.xmpp.XMPPConfigureInfo;
import com.ds.xmpp.XmppCallback;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.parser.AbstractParser;
import com.ds.xmpp.extend.node.parser.DefaultParser;
import com.ds.xmpp.lib.RoomsManager;
import com.ds.xmpp.lib.XmppService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.GlobleConstant;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

/**
 * xmpp client connection
 */
public class DmXmppService extends XmppService {

	/**
	 * Static, so the context and bind callback set by active outlive any one service instance;
	 * taking the application context keeps any Activity out of this field.
	 */
	private static Context mContext;
	private static ServiceConnection mConn;



	/**
	 * Created in onCreate. Every parse and build method below goes through it, so none of them may
	 * run before onCreate.
	 */
	private AbstractParser mParser;

	/**
	 * onBind returns this, so a bound client can call get() and reach the service object directly.
	 */
	public class XmppBinder extends Binder {
		public DmXmppService get() {
			return DmXmppService.this;
		}
	}



	/**
	 * 启动服务  连接xmpp 服务
	 */
	public static boolean active(Context context, XMPPConfigureInfo config, ServiceConnection serConnection) {
		mContext = context.getApplicationContext();
		mConn = serConnection;

		// The keys go into global constants before binding, so they are in place before the
		// service is created and connects. They apply process-wide, not per connection.
		GlobleConstant.SCRAM_CLIENT_KEY = config.getXmpp_client_key();
		GlobleConstant.SCRAM_SERVER_KEY = config.getXmpp_server_key();

		// BIND_AUTO_CREATE starts the service if it is not running. The result is false when the
		// bind cannot be made.
		return context.bindService(new Intent(context, DmXmppService.class), serConnection, BIND_AUTO_CREATE);
	}



	/**
	 * Optional listener; each use checks it for null first.
	 */
	private XmppCallback mXmppCallback;

	public  void setXmppCallback(XmppCallback callback) {
		mXmppCallback = callback;
	}


	public DmXmppService(){
		// The message map is declared further down without an initializer, so it must be created
		// here before any message arrives.
		mExtendMsgMap = new HashMap<>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new XmppBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mParser = new DefaultParser();

	}



	@Override
	protected RoomsManager.XMessage createMessage(RoomsManager.XRoom chatRoom, String nickname, Msg extend) throws XMLException {

	       return	mParser.createMessage(chatRoom, nickname, extend);

	}
	@Override
	protected RoomsManager.XMessage createSystemMessage(Extend extend, String nickname, Msg msg) throws XMLException {
		return mParser.createSystemMessage(extend,nickname,msg);
	}

	@Override
	protected RoomsManager.XRoom createChatRoom(MucModule mMucModule, XMPPConfigureInfo config) {
		return mParser.createChatRoom(mMucModule, config);
	}

	// handle message
	@Override
	public void onMucMessageReceived(SessionObject sessionObject, Message msg, Room room, String nickname, Date timestamp) {
		onExtendMsgReceived(room.getRoomJid().getLocalpart(),mParser.parserMessage(room,msg,nickname,timestamp.getTime())) ;

	}

	@Override
	public void onYouJoined(SessionObject sessionObject, Room room, String nickname, Affiliation affiliation) {
		// Code 1000 is sent here through the String overload with an empty UID.
		sendBroadcast(room.getRoomJid().getLocalpart(),1000,"");

	}





	@Override
	public void onDisconnected(SessionObject sessionObject) {
		// The listener hears of the disconnect before the base class handles it.
		if (mXmppCallback != null) {
			mXmppCallback.onDisconnected(sessionObject);
		}
		super.onDisconnected(sessionObject);
	}

	/**
	 * Fetch the room's affiliation list and add its members as occupants
	 */
	private void getSpecialAffiliations(final Room room) {
		// Requests the affiliation list with a null affiliation argument and adds each returned
		// item to the room as an occupant. Errors and timeouts are dropped silently.
		MucModule mucModule = getMucModule();
		if (mucModule != null && room != null) {
			try {
				mucModule.getAffiliation(JID.jidInstance(room.getRoomJid()),
						null, new MucModule.MucAffiliationItemsAsyncCallback() {

							@Override
							public void affiliationListReceived(
									BareJID roomJID,
									ArrayList<DiscoveryModule.Item> affList) {
								for (DiscoveryModule.Item item : affList) {
									addOccupantToRoom(room,item);
								}
							}

							@Override
							public void onError(Stanza responseStanza,
									XMPPException.ErrorCondition errorCondition)
									throws JaxmppException {
							}

							@Override
							public void onTimeout() throws JaxmppException {
							}
						});
			} catch (JaxmppException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("xmpp", "grant: mMucModule or mChatRoom is null.");
		}
	}

	private void addOccupantToRoom(Room room,DiscoveryModule.Item item) {
		// The occupant takes the item's JID, name, affiliation and extend data; a failure to add
		// it is only printed.
		Occupant occupant = new Occupant(item.getJid(),item.getName(),item.getAffiliation(),item.getExtend());
		try {
			room.add(occupant);
		} catch (XMLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOccupantComes(SessionObject sessionObject, Room room, Occupant occupant, String nickname,   Element presence) {
		try {
			// Other users' arrivals are passed with myself false, so they go out as code 2000.
			onExtendUserComes(room.getRoomJid().getLocalpart(),mParser.parserUser(room, occupant, nickname, presence),false);
		} catch (XMLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOccupantLeaved(SessionObject sessionObject, Room room, Occupant occupant, String nickname) {
		// Only the nickname travels with a departure, under the UID extra with code 3000.
		sendBroadcast(room.getRoomJid().getLocalpart(),3000,nickname);
	}

	@Override
	public void onOccupantChangedPresence(SessionObject sessionObject, Room room, Occupant occupant, Presence presence, Affiliation oldAffiliation) {
		Affiliation aff = occupant.getAffiliation();
		try {
			// The occupant's stored extend data is parsed with no nickname. Both the old and the
			// current affiliation are then broadcast under code 4000.
			onAffiliationChange(room.getRoomJid().getLocalpart(),mParser.parserUser(room, occupant, null, occupant.getExtend()),oldAffiliation,aff);
		} catch (XMLException e) {
			e.printStackTrace();
		}
	}


	protected void onAffiliationChange(String roomName,Extend extend,Affiliation oldAffiliation,Affiliation newAffiliation){
		sendBroadcast(roomName,4000,extend,oldAffiliation,newAffiliation);
	}


	protected  void onExtendMsgReceived(String roomName,ExtendMsg msg){
		// Messages build up per room with no limit or removal here. Each one is stored first, then
		// broadcast as code 6000.
		if(!mExtendMsgMap.containsKey(roomName)){
			mExtendMsgMap.put(roomName,new ArrayList<ExtendMsg>());
		}
		mExtendMsgMap.get(roomName).add(msg);
		sendBroadcast(roomName,6000,msg);



	}

	protected  void onExtendUserComes(String roomName,Extend user,boolean myself){
		// Code 1000 marks the local user and 2000 any other.
		if(myself){
			sendBroadcast(roomName,1000,user);
		}else{
			sendBroadcast(roomName,2000,user);
		}

	}




	/**
	 * grant member to privilege members
	 */
	@Override
	public void grant(String roomName, final JID grantJID, Affiliation aff,Extend extend, final String nickname) {
		// The room is looked up by name together with the room domain from that room's own config.
		RoomsManager.XRoom room= getXRoom(roomName,getConfig(roomName).getXmpp_room_domain());
		// The grant result is only logged; the caller never learns of success, error or timeout.
		AsyncCallback callBack = new AsyncCallback() {
			public void onTimeout() throws JaxmppException {
				Log.i("xmpp", "grant " + grantJID.toString() + " onTimeout.");
			}
			public void onError(Stanza responseStanza, XMPPException.ErrorCondition error) throws JaxmppException {
				Log.i("xmpp", "grant " + grantJID.toString() + " onError:" + error.toString());
			}
			public void onSuccess(Stanza responseStanza) throws JaxmppException {
				Log.i("xmpp", "grant " + grantJID.toString() + " successed." );
			}
		};
		MucModule mucModule = getMucModule();
		if (mucModule != null && room != null) {
			try {
				// The extend data is sent as an element alongside the affiliation and nickname. If
				// the module or room is missing, the grant is only logged.
				mucModule.grant(room, grantJID ,aff, nickname, extend.toElement(), callBack);
			} catch (XMLException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("xmpp", "grant: mMucModule or mChatRoom is null.");
		}
	}

	/**
	 * obtain permission of specific role
	 */
	@Override
	public void obtain(Room room, JID jid, Affiliation aff,AsyncCallback callBack) {
		try {
			MucModule mucModule = getMucModule();
			Log.i("xmpp", "mMucModule != null ? " + (mucModule != null)+ ",  mChatRoom != null ? " + (room != null));
			if (mucModule != null && room != null) {
				// The affiliation filter and the caller's callback go straight to the module, so
				// results reach the caller only through that callback.
				mucModule.getAffiliation(JID.jidInstance(room.getRoomJid()), aff, callBack);
			} else {
				Log.e("xmpp", "obtain: mMucModule or mChatRoom is null.");
			}
		} catch (JaxmppException e) {
			Log.e("xmpp", "obtain failed:" + e.getMessage());
		}
	}


	public void sendBroadcast(String roomName,int action,ExtendMsg msg){
		// All four overloads build the same per-room action and MSG_TYPE code and differ only in
		// the extras they attach. setPackage keeps delivery inside this app's own package.
		Intent intent = new Intent(MessgeReceiver.ACTION + roomName);
		intent.putExtra("MSG_TYPE", action);
		intent.putExtra("EXTENDMSG",msg);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	public void sendBroadcast(String roomName,int action,Extend extend){
		Intent intent = new Intent(MessgeReceiver.ACTION + roomName);
		intent.putExtra("MSG_TYPE", action);
		intent.putExtra("EXTEND",extend);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	public void sendBroadcast(String roomName,int action,String uid){
		Log.i("xmpp", "sendBroadcast: " + MessgeReceiver.ACTION + roomName);
		Intent intent = new Intent(MessgeReceiver.ACTION + roomName);
		intent.putExtra("MSG_TYPE", action);
		intent.putExtra("UID",uid);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	public void sendBroadcast(String roomName,int action,Extend oldUser,Affiliation oldAffiliation,Affiliation newAffiliation){
		Intent intent = new Intent(MessgeReceiver.ACTION + roomName);
		intent.putExtra("MSG_TYPE", action);
		intent.putExtra("EXTEND",oldUser);
		intent.putExtra("OLDAFFILIATION",oldAffiliation);
		intent.putExtra("NEWAFFILIATION",newAffiliation);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private HashMap<String,ArrayList<ExtendMsg>> mExtendMsgMap ;


	public boolean isConnected() {
		// Also false before any client exists, not only after a disconnect.
		return mXmppClient != null && mXmppClient.isConnected() ;
	}


	@Override
	public void onAuthSuccess(SessionObject sessionObject) throws JaxmppException {
		// The base class handles authentication first, and only then is the listener told.
		super.onAuthSuccess(sessionObject);
		if(mXmppCallback!=null){
			mXmppCallback.onAuthSuccess(sessionObject);
		}
	}

	/**
	 * 加入房间
	 */
	@Override
	public void joinRoom(XMPPConfigureInfo configureInfo) {
		// Adds nothing to the base class's join.
		super.joinRoom(configureInfo);
	}
}
