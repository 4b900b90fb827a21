/*
 * Connects a live-stream fragment to an XMPP multi-user chat room: it joins and leaves the room,
 * sends text and system messages, and relays room events back to the fragment. Room events arrive
 * through a broadcast receiver registered for this room id. They are re-posted to MsgHandler,
 * which calls the fragment. Occupant and affiliation queries and grant requests run on a private
 * HandlerThread, whose callback is this class. joinRoom must obtain a service before any query or
 * grant can run. leaveRoom stops the worker thread, and unBind removes the receiver.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.ds.xmpp.XMPPConfigureInfo;
import com.ds.xmpp.extend.dm.DmXmppService;
import com.ds.xmpp.extend.dm.MessgeReceiver;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.XmppUser;
import com.ds.xmpp.lib.RoomsManager;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.xmpp.chat.XmppConnectionManager;
import com.ixsatro.xmpp.chat.XmppManager;
import com.ixsatro.xmpp.chat.XmppServiceConnectCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

/**
 * Also acts as the Handler.Callback for the worker thread, so the handleMessage below runs the
 * queued network work off the caller's thread.
 */
public class ElnolinXmppHandler implements Handler.Callback {

    private FragmentActivity mActivity;

    private ElnolinLiveFragment mFragment;

    private final XMPPConfigureInfo mConfig;
    private MsgHandler msgHandler;

    /**
     * Static and holding only a weak reference, so messages still queued do not keep the outer
     * object from being collected. It runs on the looper of the thread that built it.
     */
    private static class MsgHandler extends Handler {
        WeakReference<ElnolinXmppHandler> reference;

        public MsgHandler(WeakReference<ElnolinXmppHandler> reference) {
            this.reference = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            ElnolinXmppHandler xmppHandler = reference.get();
            // Once the outer object has been collected, events that arrive late are dropped.
            if(xmppHandler == null){
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case OCCUPANT_CONNECTED:
                    Extend occupantExtend = (Extend) msg.obj;
                    xmppHandler.mFragment.setOnoccupantcomes(occupantExtend);
                    break;
                case OCCUPANT_LEAVED:
                    String name = (String) msg.obj;
                    xmppHandler.mFragment.setOnoccupantleaved(name);
                    break;
                case YOU_JOINED://用户加入房间/聊天室
                    // If the service or the config is missing, the static xRoom keeps whatever
                    // value it already held.
                    if (xmppHandler.mXmppService != null) {
                        if(xmppHandler.mConfig != null)
                            xRoom = xmppHandler.mXmppService.getXRoom(xmppHandler.mConfig.getXmpp_live_chat_id(), xmppHandler.mConfig.getXmpp_room_domain());
                    }
                    Log.e("XXXXX","16");
                    // Only when a room is found is the fragment told of the join. The occupant and
                    // affiliation queries are then queued on the worker thread rather than run
                    // here.
                    if (xRoom == null) {
                        Toast.makeText(SytaviaAPPManager.getInstance().getContext(),"network error",Toast.LENGTH_SHORT).show();
                    } else {
                        xmppHandler.getOccupantList(xRoom);
                        xmppHandler.getSpecialAffiliations(xRoom, true);
                        xmppHandler.mFragment.setOnYouJoined();
                    }
                    break;
                case RECEIVE_MSG:
                    ExtendMsg extendMsg = (ExtendMsg) msg.obj;
                    xmppHandler.mFragment.setOnMessageReceived(extendMsg);
                    break;
            }
        }
    }

    /**
     * The receiver forwards its action codes unchanged as msg.what, so only actions equal to one
     * of these four values reach the fragment. Any other action is ignored.
     */
    private static final int YOU_JOINED = 1000;
    private static final int OCCUPANT_CONNECTED = 2000;
    private static final int OCCUPANT_LEAVED = 3000;
    private static final int RECEIVE_MSG = 6000;

    /**
     * Codes for the worker-thread queue, handled by this class's own handleMessage.
     */
    private static final int GETOCCUPANTLIST = 10000;
    private static final int GETSPECIALAFFILIATIONS = 20000;
    private static final int GRANT = 30000;

    /**
     * Rebuilt from scratch on each affiliation-list reply.
     */
    private List<XmppUser> mAfflications = new ArrayList<>();

    private List<Extend> mUsers = new ArrayList<>();

    private String TAG = "xmpp";

    private DmXmppService mXmppService;
    /**
     * Static, so every instance shares it. It is written on YOU_JOINED and read by grant and by
     * getSpecialAffiliations().
     */
    private static RoomsManager.XRoom xRoom;

    /**
     * Set by leaveRoom, so a connect callback that fires after leaving does not join the room
     * again.
     */
    private Boolean isLeavingRoom = false;

    public DmXmppService getmXmppService() {
        return mXmppService;
    }

    /**
     * When the fragment has no activity yet, construction stops early and creates no receiver,
     * message handler or worker thread. Only build this once the fragment is attached.
     */
    public ElnolinXmppHandler(ElnolinLiveFragment fragment, XMPPConfigureInfo config) {
        this.mConfig = config;
        mActivity = fragment.getActivity();
        this.mFragment = fragment;
        if(mActivity == null){
            return;
        }
        msgHandler = new MsgHandler(new WeakReference<ElnolinXmppHandler>(this));
        //注册广播
        initReceiver();
        // The thread must be started before getLooper is called, since the worker handler is bound
        // to its looper.
        mXmppHandlerThread = new HandlerThread("XMPP_HANDLER_THREAD");
        mXmppHandlerThread.start();
        mAsyncHandler = new Handler(mXmppHandlerThread.getLooper(), this);
    }

    public void sendMessage(String msg, Msg msgObj) {
        // Before joinRoom has found a service, the message is silently dropped.
        if (mXmppService != null) {
            mXmppService.sendText(mConfig.getXmpp_live_chat_id(), msg, msgObj);
        }
    }

    public void sendSystemMsg(String systemMsg, Msg msgObj, Extend extend) {
        if (mXmppService != null) {
            mXmppService.sendSystemMsg(mConfig.getXmpp_live_chat_id(), systemMsg, msgObj, extend);
        }
    }

    /**
     * Clears the leaving flag first, so a leave followed by a new join can connect again.
     */
    public void joinRoom() {
        isLeavingRoom = false;
        mXmppService = XmppConnectionManager.getInstance().getmXmppService();
        // When no connected service exists, the join is deferred. A connect callback is registered
        // and a login is started, and the room is joined inside onConnect.
        if (mXmppService == null || !mXmppService.isConnected()) {
            XmppManager.getInstance().setConncetCallBack(new XmppServiceConnectCallBack() {
                @Override
                public void onConnect(DmXmppService xmppService) {
                    LogUtils.d(TAG, "XmppServiceConnectCallBack onJoinRoom leaving room " + isLeavingRoom);
                    if (isLeavingRoom) return;
                    mXmppService = xmppService;
                    mXmppService.joinRoom(mConfig);
                    XmppConnectionManager.getInstance().onJoinRoom();
                }

                @Override
                public void onDisConnect() {
                    LogUtils.d(TAG, "onDisConnect onJoinRoom");
                }
            });
            XmppManager.getInstance().login();
        } else {
            mXmppService.joinRoom(mConfig);
            LogUtils.d(TAG, "onJoinRoom connect true");
            XmppConnectionManager.getInstance().onJoinRoom();
        }
        // On the deferred path the service may still be null here, so the log shows true for null.
        LogUtils.d(TAG, "onJoinRoom mXmppService==null " + (mXmppService == null) + " is connect " + (mXmppService != null ? mXmppService.isConnected() : false));
    }

    public void getOccupantList(Room room) {
        getOccupantList(room, true);
    }

    /**
     * With isAsync true, the request is only posted to the worker thread, which later calls back
     * with false. The false path needs a non-null mXmppService.
     */
    public void getOccupantList(final Room room, boolean isAsync) {
        if (isAsync) {
            Message message = Message.obtain();
            message.obj = room;
            message.what = GETOCCUPANTLIST;
            mAsyncHandler.sendMessage(message);
            return;
        }
        DiscoveryModule discoveryModule = mXmppService.getDiscoveryModule();
        try {
            discoveryModule.getItems(JID.jidInstance(room.getRoomJid()), new MucModule.MucOccupantsItemsAsyncCallback() {
                private List<Affiliation> affiliations = new ArrayList<Affiliation>();

                // Timeouts and errors are ignored, so the fragment keeps its previous occupant
                // list.
                @Override
                public void onTimeout() throws JaxmppException {
                }

                @Override
                public void onError(Stanza stanza, XMPPException.ErrorCondition errorCondition) throws JaxmppException {

                }

                @Override
                public void occupantsListReceived(BareJID bareJID, ArrayList<DiscoveryModule.Item> items) {
                    // Each reply replaces both lists. The affiliation is added before the extend
                    // is parsed, so an item that fails to parse adds an affiliation but no user.
                    // For example, 3 items with 1 bad extend give 3 affiliations and 2 users.
                    mUsers.clear();
                    affiliations.clear();
                    for (DiscoveryModule.Item item : items) {
                        try {
                            affiliations.add(item.getAffiliation());
                            Extend extend = new Extend().parser(item.getExtend());
                            mUsers.add(extend);
                        } catch (XMLException e) {
                            e.printStackTrace();
                        }
                    }
                    mFragment.setOnoccupantListComes(mUsers);
                    mFragment.setAffiliations(affiliations);
                }
            });
        } catch (XMLException e) {
            e.printStackTrace();
        } catch (JaxmppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared room's occupant map, or null before any successful join.
     */
    public Map<String, Occupant> getSpecialAffiliations() {
        if (xRoom != null) {
            return xRoom.getOccupants();
        } else {
            return null;
        }
    }

    /**
     * Follows the same async/sync split as getOccupantList. A null module or room only logs and
     * returns.
     */
    public void getSpecialAffiliations(final Room room, boolean isAsync) {
        if (isAsync) {
            Message message = Message.obtain();
            message.obj = room;
            message.what = GETSPECIALAFFILIATIONS;
            mAsyncHandler.sendMessage(message);
            return;
        }
        MucModule mucModule = mXmppService.getMucModule();
        if (mucModule == null || room == null) {
            Log.e(TAG, "grant: mMucModule or mChatRoom is null.");
            return;
        }
        try {
            mucModule.getAffiliation(JID.jidInstance(room.getRoomJid()), null, new MucModule.MucAffiliationItemsAsyncCallback() {
                @Override
                public void affiliationListReceived(BareJID bareJID, ArrayList<DiscoveryModule.Item> items) {
                    // The fragment is notified inside the loop, once per item, with the list
                    // growing each time. For example, 3 items give 3 calls with lists of sizes 1,
                    // 2 and 3. An empty reply gives no call and leaves the list cleared.
                    mAfflications.clear();
                    for (DiscoveryModule.Item item : items) {
                        Occupant occupant = new Occupant(item.getJid(), item.getName(), item.getAffiliation(), item.getExtend());
                        try {
                            XmppUser user = new Extend().parser(item.getExtend()).getUser();
                            user.setAffiliation(item.getAffiliation());
                            mAfflications.add(user);
                            // The occupant joins the room only when its extend parsed, so the room
                            // and the list stay in step.
                            room.add(occupant);
                        } catch (XMLException e1) {
                            e1.printStackTrace();
                        }
                        mFragment.setAffiliationList(mAfflications);
                    }
                }

                @Override
                public void onTimeout() throws JaxmppException {
                }

                @Override
                public void onError(Stanza stanza, XMPPException.ErrorCondition errorCondition) throws JaxmppException {

                }
            });
        } catch (JaxmppException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the worker thread. Returning true marks every message as consumed, including
        // unknown codes.
        switch (msg.what) {
            case GETOCCUPANTLIST:
                getOccupantList((Room) msg.obj, false);
                break;
            case GETSPECIALAFFILIATIONS:
                getSpecialAffiliations((Room) msg.obj, false);
                break;
            case GRANT:
                // Reads the fields set by the public grant. A second grant stored before this
                // message runs overwrites them, so both queued messages use the latest request.
                grant(grantJid, grantAffiliation, grantExtend, grantReason);
                break;
        }
        return true;
    }

    public void leaveRoom() {
        Log.i(TAG, "leaveRoom");
        // The flag and the cleared callback together stop a pending login from rejoining after the
        // leave.
        isLeavingRoom = true;
        XmppManager.getInstance().setConncetCallBack(null);
        try {
            if (mAsyncHandler != null) {
                // quit discards messages not yet delivered, so queued queries and grants are
                // dropped. Any later call that posts to mAsyncHandler targets a stopped looper.
                mXmppHandlerThread.quit();
            }
            // The server is told of the leave only if a service was ever obtained. Any exception
            // is logged and swallowed.
            if (mXmppService != null) {
                mXmppService.leaveRoom(mConfig.getXmpp_live_chat_id());
                XmppConnectionManager.getInstance().leaveRoom();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * User, message and leave events are re-posted to msgHandler. Affiliation changes skip it and
     * call the fragment directly on the receiver's thread.
     */
    private void initReceiver() {
        receiver = new MessgeReceiver() {
            @Override
            protected void onUserReceived(int action, Extend extend) {
                Message msg = Message.obtain();
                msg.what = action;
                msg.obj = extend;
                msgHandler.sendMessage(msg);
            }

            @Override
            protected void onExtendMsgReceived(int action, ExtendMsg extendMsg) {
                Message msg = Message.obtain();
                msg.what = action;
                msg.obj = extendMsg;
                msgHandler.sendMessage(msg);
            }

            @Override
            protected void onOccupantLeave(int what, String jid) {
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = jid;
                msgHandler.sendMessage(msg);
            }

            @Override
            protected void onAffiliationChanged(Extend extend, Affiliation oldAffiliation, Affiliation newAffiliation) {
                mFragment.setOnAffiliationChanged(extend, oldAffiliation, newAffiliation);
            }
        };
        // The action is a fixed prefix plus this room's chat id, so only broadcasts for this room
        // are received.
        IntentFilter intentFilter = new IntentFilter("com.dm.xmpplib.MessgeReceiver" + mConfig.getXmpp_live_chat_id());
        try {
            mActivity.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MessgeReceiver receiver;
    private boolean isBind, isJoin;
    private HandlerThread mXmppHandlerThread;
    private Handler mAsyncHandler;

    /**
     * Only unregisters the receiver. Call it once per registration, since unregistering the same
     * receiver twice throws.
     */
    public void unBind() {
        if (isBind) {

        }
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
        }
    }

    public void release() {
    }

    public boolean isConnected() {
        // True only when a service exists and reports itself connected.
        return mXmppService != null && mXmppService.isConnected();
    }

    private JID grantJid;
    private String grantReason;
    private Affiliation grantAffiliation;
    private Extend grantExtend;

    /**
     * Stores the request in fields and queues GRANT, so the call returns before the server
     * replies. The user id is turned into a JID under the configured XMPP domain. This needs a
     * constructor that finished creating the worker handler.
     */
    public void grant(String userJid, Affiliation affiliation, Extend extend, String reason) {
        this.grantAffiliation = affiliation;//新身份
        this.grantExtend = extend;//申请扩展信息
        this.grantReason = reason;//申请原因
        this.grantJid = JID.jidInstance(userJid, mConfig.getXmpp_domain());//申请jid
        mAsyncHandler.sendEmptyMessage(GRANT);
    }

    /**
     * Runs on the worker thread. The outcome reaches the fragment only through the callback, as
     * success or as failure on timeout or error.
     */
    private void grant(final JID grantJID, final Affiliation affiliation, final Extend extend, String reason) {
        AsyncCallback asyncCallback = new AsyncCallback() {
            @Override
            public void onTimeout() throws JaxmppException {
                Log.i(TAG, "grant " + grantJID.toString() + " onTimeout.");
                mFragment.setOnGrantFail(extend, affiliation);
            }

            @Override
            public void onError(Stanza responseStanza, XMPPException.ErrorCondition error) throws JaxmppException {
                Log.i(TAG, "grant " + grantJID.toString() + " onError:" + error.toString());
                mFragment.setOnGrantFail(extend, affiliation);
            }

            @Override
            public void onSuccess(Stanza responseStanza) throws JaxmppException {
                Log.i(TAG, "grant " + grantJID.toString() + " successed.");
                mFragment.setOnGrantSuccuss(extend, affiliation);
            }
        };

        MucModule mucModule = mXmppService.getMucModule();
        // Needs both the MUC module and the shared room from a completed join. Otherwise it only
        // logs, and the fragment hears neither success nor failure.
        if (mucModule != null && xRoom != null) {
            try {
                mucModule.grant(xRoom, grantJID, affiliation, reason, extend.toElement(), asyncCallback);
            } catch (XMLException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "grant: mMucModule or mChatRoom is null.");
        }
    }

}
