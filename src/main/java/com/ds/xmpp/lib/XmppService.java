/*
 * Keeps a single Tigase jaxmpp connection inside an Android service and lets callers join, message
 * and leave several multi-user chat rooms, each keyed by its live chat id. Each public request
 * posts a message to a private HandlerThread, and handleMessage runs the matching private variant
 * with the flag false, so network work stays off the caller's thread and happens in order.
 * mInfoMap holds the registered room configs shared by all these paths. The MUC module and event
 * handlers exist only after the first successful authentication, so joins retry until then.
 * Leaving the last room schedules a delayed close that a new join cancels.
 */
package com.ds.xmpp.lib;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ds.xmpp.XMPPConfigureInfo;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.Msg;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.eventbus.EventBus;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.ResourceBinderModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.SaslModule;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.j2se.ConnectionConfiguration;
import tigase.jaxmpp.j2se.J2SEPresenceStore;
import tigase.jaxmpp.j2se.Jaxmpp;

/**
 * 观看直播-聊天室连接服务.
 * 
 * <p>
 * 基于Tigase API这个服务负责聊天室的登录、加入聊天室等等操作。
 * </p>
 * 
 */
public abstract class XmppService extends Service implements Handler.Callback,
		JaxmppCore.DisconnectedHandler, AuthModule.AuthSuccessHandler, AuthModule.AuthFailedHandler,
		MucModule.PresenceErrorHandler, MucModule.OccupantComesHandler, MucModule.OccupantLeavedHandler,
		MucModule.YouJoinedHandler, MucModule.MucMessageReceivedHandler, MucModule.MessageErrorHandler,
		MucModule.OccupantChangedPresenceHandler, ResourceBinderModule.ResourceBindSuccessHandler {

	protected static final String TAG = "xmpp";
	/**
	 * Read only in onCreate, where it is inverted into the connector's debug-log switch, so
	 * changing it later does not affect an existing client.
	 */
	public static boolean DEBUG_XMPP_LOG = false;
	/**
	 * Last config passed to the public login or joinRoom; reconncet logs in again with it.
	 */
	private XMPPConfigureInfo mXmppInfo;
	/**
	 * All networked work runs on this handler's thread, one message at a time, in posting order.
	 */
	private Handler mXmppHandler;
	private HandlerThread mXmppHandlerThread;
	/**
	 * Stays null until the first authentication succeeds; until then getXRoom returns null and
	 * joinRoom retries.
	 */
	private RoomsManager mRoomsManager;
	/**
	 * 密码错误，无法连接场景下尝试重新连接。
	 */
	private boolean isFirst = true;
	/**
	 * 标识是否正在登录过程中。用于避免频繁尝试
	 */
	private boolean isLogining = false;
	/**
	 * Created in onCreate and set to null by disconnect(false); after that, login only logs and
	 * returns.
	 */
	protected Jaxmpp mXmppClient;
	/**
	 * 已登记的房间信息。key为chat_id。
	 */
	private HashMap<String, XMPPConfigureInfo> mInfoMap = new HashMap<String, XMPPConfigureInfo>();
	/**
	 * Set by leaveRoom and cleared when joinRoom starts; delayed join retries run only while it is
	 * empty, so a leave issued during a retry wait cancels the retry.
	 */
	private String mLeavingId;
	/**
	 * Values of Message.what that handleMessage dispatches on.
	 */
	private final static int XMPP_LOGIN = 1, XMPP_GRAND = -1, XMPP_LEAVE_ROOM = -2, XMPP_CLOSE = -3, XMPP_RECONNECT = 10, XMPP_JOIN_ROOM = 11, XMPP_SEND_TEXT = 21, XMPP_SEND_SYSTEM_MSG = 31;
	/**
	 * Shared retry budget for joinRoom, reset to 3 after a successful join or when the budget runs
	 * out.
	 */
	private int count = 3;
	/**
	 * Delay before XMPP_CLOSE after the last room is left: 600000 ms, which is 10 minutes.
	 */
	private final static long TIME_WAIT_CLOSE = 600000L; //10 * 60 * 1000;
	
	/**
	 * Returns null once disconnect(false) has run.
	 */
	public Jaxmpp getXmppClient() {
		return mXmppClient;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mXmppClient = new Jaxmpp();
		
		// The connector's debug log is disabled while DEBUG_XMPP_LOG is false.
		mXmppClient.getProperties().setUserProperty("CONNECTOR#DISABLEDEBUGLOG", !DEBUG_XMPP_LOG);
		mXmppClient.getProperties().setUserProperty("INITIAL_PRESENCE_ENABLED", true);
		// Gives the PresenceModule registered below a store to keep presence in.
		mXmppClient.getProperties().setUserProperty("PresenceModule#PRESENCE_STORE", new J2SEPresenceStore());
		PresenceModule presenceModule = new PresenceModule();
		mXmppClient.getModulesManager().register(presenceModule);
		AuthModule authModule = mXmppClient.getModule(AuthModule.class);
		
		// This service receives both outcomes; both handlers clear isLogining.
		authModule.addAuthFailedHandler(this);
		authModule.addAuthSuccessHandler(this);

		ResourceBinderModule resourceBinderModule = mXmppClient.getModule(ResourceBinderModule.class);
		resourceBinderModule.addResourceBindSuccessHandler(this);
		mXmppClient.getModulesManager().register(resourceBinderModule);

		mXmppHandlerThread = new HandlerThread("XMPP_HANDLER_THREAD");
		mXmppHandlerThread.start();
		// Passing this as the callback makes handleMessage run on XMPP_HANDLER_THREAD.
		mXmppHandler = new Handler(mXmppHandlerThread.getLooper(), this);
	}
	
	public void login(XMPPConfigureInfo info){
		// Saved so a later reconncet can log in again with the same config.
		this.mXmppInfo = info;
		this.login(mXmppInfo, true);
	}
	
	public void reconncet(){
		// From now on, a failed login no longer calls reconncet itself; the XMPP_RECONNECT loop
		// already pending keeps retrying.
		isFirst = false;
		mXmppHandler.removeMessages(XMPP_RECONNECT);
		// Queuing the next check first sets up a loop: XMPP_RECONNECT calls reconncet again every
		// 5000 ms until the client is connected.
		mXmppHandler.sendEmptyMessageDelayed(XMPP_RECONNECT, 5000);
		// A login is still in progress, so the only action is to reschedule the check.
		if(isLogining){
			return;
		}
    	if(mXmppClient != null && mXmppClient.isConnected()){
    		// Connected, so the pending check is removed and the loop ends.
    		mXmppHandler.removeMessages(XMPP_RECONNECT);
    		Log.e(TAG, "connect");
    	}else{
    		if(mXmppInfo != null){
    			Log.e(TAG, "disconnect");
    			// Registers the config again and posts XMPP_LOGIN through the handler.
    			this.login(mXmppInfo);
    		}
    	}
	}
	
	/**
	 * <p>
	 * 在服务未登录情况下触发登录与加入房间操作，并登记房间信息；
	 * 如果服务已连接，则忽略登录操作，直接通过登记房间信息。
	 * </p>
	 * @param info
	 */
	private void login(XMPPConfigureInfo info, boolean handerRequest){
		// Already connected: a new chat id is only registered and joined, and an id that is
		// already registered is ignored, so its room count is not raised.
		if (mXmppClient != null && mXmppClient.isConnected()) {
			Log.i(TAG, "mXmppClient already connected.");
			synchronized (mInfoMap) {
				if(!mInfoMap.containsKey(info.getXmpp_live_chat_id())){
					mInfoMap.put(info.getXmpp_live_chat_id(), info);
					/* 加入房间 */
					this.joinRoom(info, true);
				}
			}
		} else {
			// Set before the login message is posted, so reconncet stays idle until auth success,
			// auth failure or a login exception clears it.
			isLogining = true;
			synchronized (mInfoMap) {
				// Overwrites any config already stored under the same chat id.
				mInfoMap.put(info.getXmpp_live_chat_id(), info);
			}
			if(handerRequest){
				// handleMessage later takes an arbitrary first entry of mInfoMap, because HashMap
				// order is not defined, and calls back here with false.
				mXmppHandler.sendEmptyMessage(XMPP_LOGIN);
			}else{
				if (mXmppClient == null) {
					Log.e(TAG, "mXmppClient is null.");
					isLogining = false;
					return;
				}
				ConnectionConfiguration con = mXmppClient.getConnectionConfiguration();
				con.setConnectionType(ConnectionConfiguration.ConnectionType.socket);
				con.setUseSASL(true);
				con.setServer(info.getXmpp_server());
				con.setPort(info.getXmpp_port());
				String username = info.getXmpp_username();
				/* 如果未设置用户名，则连接到匿名聊天室。 */
				if(!TextUtils.isEmpty(username)){
					// The user JID is username@domain, with the configured password.
					con.setUserJID(BareJID.bareJIDInstance(username, info.getXmpp_domain()));
					con.setUserPassword(info.getXmpp_password());
				}else{
					con.setUserJID(BareJID.bareJIDInstance(info.getXmpp_room_domain()));
				}
				try {
					Log.i(TAG, "--------------------------------------------------------------------------");
					Log.i(TAG, "mXmppClient logining...");
					// Runs on the handler thread, so queued joins and sends wait until this call
					// returns.
					mXmppClient.login(true);
				} catch (Exception e) {
					Log.e(TAG, "mXmppClient login failed: " + e.getMessage());
					isLogining = false;
					// Only a failure before any reconncet call starts the retry loop from here.
					if (isFirst) {
						reconncet();
					}
				}
			}
		}
	}

	/**
	 * Init Event listener of XMPP 
	 */
	private void initXmppChatEvent(){
		// Runs on every auth success but registers the MUC module and event handlers only once per
		// client.
		if(mRoomsManager != null){
			Log.i(TAG, "mRoomsManager already inited.");
			return;
		}
		Log.i(TAG, "initXmppChatEvent...");
		mRoomsManager = new RoomsManager();
		// The MUC module keeps its rooms in mRoomsManager, so getXRoom finds rooms that the module
		// joined.
		mXmppClient.getModulesManager().register(new MucModule(mRoomsManager));
		EventBus eventBus = mXmppClient.getEventBus();
		// The disconnect and room events below reach this service only after this registration.
		eventBus.addHandler(JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, this);
		eventBus.addHandler(MucModule.PresenceErrorHandler.PresenceErrorEvent.class, this);
		eventBus.addHandler(MucModule.OccupantComesHandler.OccupantComesEvent.class, this);
		eventBus.addHandler(MucModule.OccupantLeavedHandler.OccupantLeavedEvent.class, this);
		eventBus.addHandler(MucModule.OccupantChangedPresenceHandler.OccupantChangedPresenceEvent.class, this);
		eventBus.addHandler(MucModule.YouJoinedHandler.YouJoinedEvent.class, this);
		eventBus.addHandler(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class, this);
		eventBus.addHandler(MucModule.MessageErrorHandler.MessageErrorEvent.class, this);
	}
	
	/**
	 * 获取XMPP房间模块Module.
	 * @return MucModule
	 */
	public MucModule getMucModule(){
		return mXmppClient.getModule(MucModule.class);
	}
	
	/**
	 * 获取服务发现模块Module.
	 * @return DiscoveryModule
	 */
	public DiscoveryModule getDiscoveryModule(){
		return mXmppClient.getModule(DiscoveryModule.class);
	}
	
	/**
	 * 根据LiveChatId获取对应的配置信息。
	 * @param chatId
	 * @return XMPPConfigureInfo
	 */
	protected XMPPConfigureInfo getConfig(String chatId){
		// Locked because the handler thread and callers on other threads both read and write the
		// map.
		synchronized (mInfoMap) {
			return mInfoMap.get(chatId);
		}
	}
	
	/**
	 * 根据聊天室id与聊天室域名，获取对应XMPP聊天XRoom。
	 * @param chatId
	 * @param roomDomain
	 * @return XRoom
	 */
	public RoomsManager.XRoom getXRoom(String chatId, String roomDomain){
		if(this.mRoomsManager == null){
			return null;
		}
		if(TextUtils.isEmpty(chatId) || TextUtils.isEmpty(roomDomain)){
			return null;
		}
		BareJID bareJID = BareJID.bareJIDInstance(chatId, roomDomain);
		// The cast holds for rooms created through createChatRoom.
		return (RoomsManager.XRoom) mRoomsManager.get(bareJID);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == XMPP_LOGIN){
			XMPPConfigureInfo info;
			synchronized (mInfoMap) {
				// When no config is registered, the message is reported as unhandled; every other
				// branch returns true.
				if(mInfoMap == null || mInfoMap.values() == null || mInfoMap.values().isEmpty()){
					return false;
				}
				Iterator<XMPPConfigureInfo> iterator = mInfoMap.values().iterator();
				info = iterator.next();
			}
			// Called outside the lock so that the blocking login does not hold mInfoMap.
			this.login(info, false);
		}else if(msg.what == XMPP_JOIN_ROOM){
			XMPPConfigureInfo info = (XMPPConfigureInfo) msg.obj;
			this.joinRoom(info, false);
		}else if(msg.what == XMPP_SEND_TEXT){
			Bundle data = msg.getData();
			String chatId = data.getString("CHAT_ID");
			String text = data.getString("CHAT_MSG");
			// The bundle keys here must match the ones written by sendText and sendSystemMsg.
			Msg xmppMsg = (Msg) data.getSerializable("CHAT_EXTEND_MSG");
			this.sendText(chatId, text, xmppMsg, false);
		}else if(msg.what == XMPP_SEND_SYSTEM_MSG){
			Bundle data = msg.getData();
			String chatId = data.getString("CHAT_ID");
			String text = data.getString("CHAT_MSG");
			Msg xmppMsg = (Msg) data.getSerializable("CHAT_EXTEND_MSG");
			Extend extend = (Extend) data.getSerializable("EXTEND");
			this.sendSystemMsg(chatId, text, xmppMsg, extend, false);
		}else if(msg.what == XMPP_LEAVE_ROOM){
			String leaveId = (String) msg.obj;
			leaveRoom(leaveId, false);
		}else if(msg.what == XMPP_CLOSE){
			// Closes the connection and stops the service.
			disconnect(false);
		}else if(msg.what == XMPP_RECONNECT){
			reconncet();
		}
		return true;
	}
	
	@Override
	public void onDisconnected(SessionObject sessionObject) {
		// Removes every registered room from the manager so that a later join creates it again;
		// the configs themselves stay registered.
		synchronized (mInfoMap) {
			for (String liveChatId : mInfoMap.keySet()) {
				Log.i(TAG, "onDisconnected");
				RoomsManager.XRoom xRoom = getXRoom(liveChatId, mInfoMap.get(liveChatId).getXmpp_room_domain());
				mRoomsManager.remove(xRoom);
			}
		}
	}

	/**
	 * sasl auth success.
	 */
	@Override
	public void onAuthSuccess(SessionObject sessionObject) throws JaxmppException {
		Log.i(TAG, "onAuthSuccess");
		// Makes room support available, then lets reconncet act again.
		initXmppChatEvent();
		isLogining = false;
	}

	@Override
	public void onResourceBindSuccess(SessionObject sessionObject, JID bindedJID) throws JaxmppException {

	}

	/**
	 * <p>
	 * XMPP Chat Event
	 * </p>
	 */

	@Override
	public void onPresenceError(SessionObject sessionObject, Room room, Presence presence, String nickname) {

	}

	/**
	 * 加入聊天房间。房间已创建，则房间成员数+1，否则创建房间。
	 * 
	 * @param info
	 */
	public void joinRoom(XMPPConfigureInfo info){
		// Also becomes the config that reconncet uses.
		this.mXmppInfo = info;
		this.joinRoom(mXmppInfo, true);
	}
	
	/**
	 * <p>加入聊天房间。房间已创建，则房间成员数+1，否则创建房间。</p>
	 * 
	 * @param info
	 * @param isHandlerRequest 是否用Handler发起该请求
	 */
	private void joinRoom(final XMPPConfigureInfo info, final boolean isHandlerRequest) {
		Log.i(TAG, "joinRoom t0:" + System.currentTimeMillis());
		// Clears any earlier leave so that this join and its retries are not suppressed.
		mLeavingId = null;
		if (info == null) {
			Log.e(TAG, "mXmppInfo is null and can't join chat room");
			return;
		}
		final String liveChatId = info.getXmpp_live_chat_id();
		// Rooms cannot exist before the first authentication; with count at 3, up to three retries
		// run, 3000 ms apart, each checking count before decrementing.
		if (mRoomsManager == null) {
			Log.e(TAG, "RoomsManager not init!");
			/* 再次尝试创建房间 */
			if(count > 0){
				count--;
				// new Handler() binds to the calling thread's Looper, so this retry runs on that
				// thread and calls joinRoom again with the same flag.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Log.i(TAG, "joinRoom tp:" + System.currentTimeMillis() + " leaveid:" + mLeavingId);
						if(TextUtils.isEmpty(mLeavingId)){
							joinRoom(info, isHandlerRequest);	
						}
					}
				}, 3000);
			}
			return;
		}
		Log.i(TAG, "joinRoom t1:" + System.currentTimeMillis());
		// Cancels a delayed close left by leaving the last room, so a join within 10 minutes keeps
		// the connection open.
		mXmppHandler.removeMessages(XMPP_CLOSE);
		synchronized (mInfoMap) {
			mInfoMap.put(liveChatId, info);
		}
		Log.d(TAG, "join ChatRoom [" + liveChatId + "]");
		RoomsManager.XRoom room = getXRoom(liveChatId, info.getXmpp_room_domain());
		// No room yet: a public call defers creation to the handler thread, and the handler-thread
		// call creates and joins it.
		if (room == null) {
			if(isHandlerRequest){
				/* handle by Handler */
				Message msg = Message.obtain(mXmppHandler, XMPP_JOIN_ROOM);
				msg.obj = info;
				mXmppHandler.sendMessage(msg);
			}else{
				/* 创建房间 */
				try {
					Log.i(TAG, "joinRoom t2:" + System.currentTimeMillis());
					MucModule mMucModule = mXmppClient.getModule(MucModule.class);
					Log.i(TAG, "joinRoom t3:" + System.currentTimeMillis());
					room = createChatRoom(mMucModule, info);
					Log.i(TAG, "joinRoom t4:" + System.currentTimeMillis());
					// Rooms are counted per join; leaveRoom decreases the count.
					room.increase();
				} catch (Exception e) {
					// Uses up one retry and, while retries remain, tries the join again on the
					// handler thread 3000 ms later. A null room from createChatRoom also ends up here.
					count--;
					if (count > 0) {
						mXmppHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if(TextUtils.isEmpty(mLeavingId)){
									joinRoom(info, false);
								}
							}
						}, 3000);
					} else {
						Log.e(TAG, "join ChatRoom [" + liveChatId + "] failed.");
						// Budget spent: for example, 3→2 retry, 2→1 retry, 1→0 give up, then reset
						// so that later joins get a full budget.
						count = 3;
					}
					return;
				}
			}
		} else {
			/* 房间数+1 */
			room.increase();
		}
		// Reached only after a successful create or an existing room.
		count = 3;
		Log.i(TAG, "joinRoom t5:" + System.currentTimeMillis());
	}

	/**
	 * Subclasses build and join the room through the given module and return it as an XRoom; any
	 * exception, including one from a null result, goes through joinRoom's retry path.
	 */
	protected abstract RoomsManager.XRoom createChatRoom(MucModule mMucModule, XMPPConfigureInfo info);
	
	@Override
	public void onOccupantChangedPresence(SessionObject sessionObject, Room room, Occupant occupant, Presence presence,
			Affiliation currentAffiliation) {
		occupant.getAffiliation();
	}

	@Override
	public void onAuthFailed(SessionObject sessionObject, SaslModule.SaslError error) throws JaxmppException {
		Log.e(TAG, "onAuthFailed");
		// Clears the flag so that the XMPP_RECONNECT loop can try again.
		isLogining = false;
	}
	
	/**
	 * <p>发送消息到聊天客户端，内容是文字。</p>
	 * @param chatId
	 * @param text
	 * @param extendMsg
	 */
	public final void sendText(String chatId, String text, Msg extendMsg){
		// Queues the send; it runs later on the handler thread.
		this.sendText(chatId, text, extendMsg, true);
	}
	
	/**
	 * 发送系统消息。由客户端系统控制展示效果。
	 * @param chatId
	 * @param text
	 * @param extendMsg
	 * @param extend
	 */
	public final void sendSystemMsg(String chatId, String text, Msg extendMsg, Extend extend) {
		// Queues the send; it runs later on the handler thread.
		this.sendSystemMsg(chatId, text, extendMsg, extend, true);
	}
	
	/**
	 * <p>发送消息到聊天客户端，内容是文字。</p>
	 * @param chatId
	 * @param text
	 * @param extendMsg
	 * @param isHandlerRequest
	 */
	private final void sendText(String chatId, String text, Msg extendMsg, boolean isHandlerRequest){
		if(isHandlerRequest){ 
			/* by Handler. */
			Message msg = Message.obtain(mXmppHandler, XMPP_SEND_TEXT);
			Bundle data = msg.getData();
			data.putString("CHAT_ID", chatId);
			data.putString("CHAT_MSG", text);
			// Msg is carried as a Serializable extra and cast back in handleMessage.
			data.putSerializable("CHAT_EXTEND_MSG", extendMsg);
			mXmppHandler.sendMessage(msg);
		}else{ 
			/* by request in Thread. */
			XMPPConfigureInfo info = this.getConfig(chatId);
			// A chat id with no registered config is dropped without a log.
			if(info == null){
				return;
			}
			RoomsManager.XRoom room = this.getXRoom(chatId, info.getXmpp_room_domain());
			if(room != null){
				try {
					// The subclass builds the message body for this room.
					RoomsManager.XMessage msg = this.createMessage(room, text, extendMsg);
					room.sendExtendMessage(msg);
				} catch (JaxmppException e) {
					// Send errors are only printed; the caller is not told.
					e.printStackTrace();
				}
			}else{
				Log.e(TAG, "Room " + chatId + " not exist.");
			}
		}
	}
	
	/**
	 * 发送系统消息。由客户端系统控制展示效果。
	 * @param chatId
	 * @param text
	 * @param extendMsg
	 * @param extend
	 * @param isHandlerRequest
	 */
	private final void sendSystemMsg(String chatId, String text, Msg extendMsg, Extend extend, boolean isHandlerRequest) {
		if(isHandlerRequest){ 
			/* by Handler. */
			Message msg = Message.obtain(mXmppHandler, XMPP_SEND_SYSTEM_MSG);
			Bundle data = msg.getData();
			data.putString("CHAT_ID", chatId);
			data.putString("CHAT_MSG", text);
			data.putSerializable("CHAT_EXTEND_MSG", extendMsg);
			data.putSerializable("EXTEND", extend);
			mXmppHandler.sendMessage(msg);
		}else{ 
			/* by request in Thread. */
			XMPPConfigureInfo info = this.getConfig(chatId);
			if(info == null){
				return;
			}
			RoomsManager.XRoom room = this.getXRoom(chatId, info.getXmpp_room_domain());
			if(room != null){
				try {
					// Uses createSystemMessage, which subclasses override to build the message.
					RoomsManager.XMessage msg = this.createSystemMessage(extend, text, extendMsg);
					room.sendExtendMessage(msg);
				} catch (JaxmppException e) {
					e.printStackTrace();
				}
			}else{
				Log.e(TAG, "Room " + chatId + " not exist.");
			}
		}
	}

	/**
	 * Grant Occupant to Affiliation
	 * 
	 * @param grantJID
	 *            ,Occupant
	 * @param newAffiliation
	 *            .
	 */
	public void grant(String chatId , final JID grantJID, final Affiliation newAffiliation, Extend extend, String nickname){
		// chatId must already be registered, or getConfig yields null and the lookup below throws.
		XMPPConfigureInfo info = getConfig(chatId);
		// Runs on the caller's thread, not the handler thread.
		RoomsManager.XRoom room = getXRoom(chatId, info.getXmpp_room_domain());
		// The callback only logs the server's answer.
		AsyncCallback asyncCallback = new AsyncCallback() {
			@Override
			public void onTimeout() throws JaxmppException {
				Log.i(TAG, "grant " + grantJID.toString() + " onTimeout.");
			}

			@Override
			public void onError(Stanza responseStanza, XMPPException.ErrorCondition error)
					throws JaxmppException {
				Log.i(TAG, "grant " + grantJID.toString() + " onError:" + error.toString());
			}

			@Override
			public void onSuccess(Stanza responseStanza) throws JaxmppException {
				Log.i(TAG, "grant " + grantJID.toString() + " successed.");
			}
		};
		final MucModule mMucModule = getMucModule();
		if (mMucModule != null && room != null) {
			try {
				// extend must not be null, because toElement is called on it.
				mMucModule.grant(room, grantJID, newAffiliation, nickname, extend.toElement(), asyncCallback);
			} catch (XMLException e) {
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "grant: mMucModule or mChatRoom is null.");
		}
	}

	/**
	 * 取得room对应affiliation
	 * 
	 * @param mChatRoom
	 * @param occupantJid
	 * @param occupantAffiliation
	 */
	public void obtain(Room mChatRoom, JID occupantJid, Affiliation occupantAffiliation, AsyncCallback mGetCallback) {
		try {
			MucModule mMucModule = this.mXmppClient.getModule(MucModule.class);
			Log.i(TAG, "mMucModule != null ? " + (mMucModule != null) + ", " + " mChatRoom != null ? " + (mChatRoom != null));
			if (mMucModule != null && mChatRoom != null) {
				// Asks the server for the room's member list with the given affiliation; the
				// answer goes to the caller's callback.
				mMucModule.getAffiliation(JID.jidInstance(mChatRoom.getRoomJid()), occupantAffiliation, mGetCallback);
			} else {
				Log.e(TAG, "obtain: mMucModule or mChatRoom is null.");
			}
		} catch (JaxmppException e) {
			Log.e(TAG, "obtain failed:" + e.getMessage());
		}
	}

	/**
	 * leave current room.
	 */
	public void leaveRoom(String liveChatId){
		this.leaveRoom(liveChatId, true);
	}

	/**
	 * leave current room.
	 */
	private void leaveRoom(String liveChatId, boolean isHandlerRequest) {
		// Set before anything is queued, so that pending join retries see the leave at once.
		mLeavingId = liveChatId;
		try {
			if(isHandlerRequest){
				Message msg = new Message();
				msg.what = XMPP_LEAVE_ROOM;
				msg.obj = liveChatId;
				mXmppHandler.sendMessage(msg);
			}else{
				Log.i(TAG, "leaveRoom t0:" + System.currentTimeMillis());
				XMPPConfigureInfo info = getConfig(liveChatId);
				RoomsManager.XRoom room = null;
				if(info != null){
					room = getXRoom(liveChatId, info.getXmpp_room_domain());
				}
				Log.i(TAG, "leaveRoom t1:" + System.currentTimeMillis());
				// No room exists: the registration is dropped and nothing is sent.
				if (room == null) {
					synchronized (mInfoMap) {
						mInfoMap.remove(liveChatId);
					}
					Log.i(TAG, "LeaveRoom Not found room[" + liveChatId + "]");
					return;
				}
				// The count is lowered, but the MUC leave is still sent on every call, whatever
				// count remains.
				room.decrease();
				MucModule mMucModule = mXmppClient.getModule(MucModule.class);
				if (mMucModule != null) {
					mMucModule.leave(room);
					Log.i(TAG, "mMucModule.leave");
				}
				Log.i(TAG, "leaveRoom t2:" + System.currentTimeMillis());
				boolean empty;
				synchronized (mInfoMap) {
					// Removal and the empty check happen under one lock, so no other registration
					// can slip in between them.
					mInfoMap.remove(liveChatId);
					empty = mInfoMap.isEmpty();
				}
				if(empty){
					// Leaving the last room does not close at once; XMPP_CLOSE fires after
					// TIME_WAIT_CLOSE unless joinRoom cancels it.
					this.disconnect(true);
				}
				Log.i(TAG, "leaveRoom t3:" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			// Any failure while leaving is logged as a warning and not rethrown.
			Log.w(TAG, "TYPE_LEAVE_ROOM:" + Log.getStackTraceString(e));
		}
	}
	
	/**
	 * release resources.
	 */
	public void disconnect(boolean isHandlerRequest){
		// Stops the reconnect loop so that it cannot log in again after closing.
		mXmppHandler.removeMessages(XMPP_RECONNECT);
		if(isHandlerRequest){
			mXmppHandler.sendEmptyMessageDelayed(XMPP_CLOSE, TIME_WAIT_CLOSE);
		}else{
			try {
				if (mXmppClient == null) {
					Log.e(TAG, "mXmppClient is null.");
					return;
				}
				mXmppClient.disconnect();
				// Later logins find a null client and only log; the service also stops itself.
				mXmppClient = null;
				Log.i(TAG, "mXmppClient disconnected");
				this.stopSelf();
			} catch (Exception e) {
				Log.w(TAG, "disconnect:" + Log.getStackTraceString(e));
			}
		}
	}
	
	/**
	 * 创建要发送到房间的文字消息。
	 * @param room
	 * @param message
	 * @param extendMsg
	 * @return
	 * @throws XMLException 
	 */
	protected abstract RoomsManager.XMessage createMessage(RoomsManager.XRoom room, String message, Msg extendMsg) throws XMLException;
	
	/**
	 * 创建系统消息，由客户端系统控制展示效果。
	 * @param extend
	 * @param message
	 * @param extendMsg
	 * @return
	 * @throws XMLException
	 */
	protected RoomsManager.XMessage createSystemMessage(Extend extend, String message, Msg extendMsg) throws XMLException{
		// This base class returns null; subclasses override it to build system messages.
		return null;
	}

	@Override
	public void onMessageError(SessionObject sessionObject, tigase.jaxmpp.core.client.xmpp.stanzas.Message msg,
			Room room, String nickname, Date timestamp) {
	}

	@Override
	public void onMucMessageReceived(SessionObject sessionObject, tigase.jaxmpp.core.client.xmpp.stanzas.Message msg,
			Room room, final String nickname, Date timestamp) {
	}

	@Override
	public void onOccupantComes(SessionObject sessionObject, Room room, Occupant occupant, String nickname,
			Element presence) {
	}

	@Override
	public void onYouJoined(SessionObject sessionObject, Room room, final String nickname, final Affiliation affiliation) {
	}

	public void getOccupantsListItem(XMPPConfigureInfo info) throws XMLException, JaxmppException {
		// Service discovery on the room JID chatId@roomDomain; the callbacks below only log.
		JID discoJID = JID.jidInstance(info.getXmpp_live_chat_id(), info.getXmpp_room_domain());
		try {
			DiscoveryModule discoveryModule = mXmppClient.getModule(DiscoveryModule.class);
			discoveryModule.getItems(discoJID, new DiscoveryModule.DiscoItemsAsyncCallback() {
				@Override
				public void onInfoReceived(String node, ArrayList<DiscoveryModule.Item> items) throws XMLException {
					Log.i(TAG, "occupantsListReceived onTimeout():");
				}

				@Override
				public void onError(Stanza responseStanza, XMPPException.ErrorCondition error) throws JaxmppException {
					Log.i(TAG, "occupantsListReceived onError():" + responseStanza.getAsString());
				}

				@Override
				public void onTimeout() throws JaxmppException {
					Log.i(TAG, "occupantsListReceived onTimeout.");
				}
			});
		} catch (XMLException e) {
			e.printStackTrace();
		} catch (JaxmppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "xmpp-onDestroyed.");
		// Queued for immediate handling; the 200 ms sleep gives the handler thread time to run
		// disconnect before quit discards messages still queued.
		mXmppHandler.sendEmptyMessage(XMPP_CLOSE);
		try {
			Thread.sleep(200l);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mXmppHandlerThread.quit();
	}
}
