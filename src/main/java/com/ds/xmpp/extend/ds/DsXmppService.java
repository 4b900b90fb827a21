/*
 * Runs the XMPP chat-room service that turns room events into app-level objects and passes
 * messages to the rest of the app. Room callbacks from the XMPP library go to an AbstractParser,
 * created in onCreate, which builds Extend user records and ExtendMsg messages. Users are handed
 * to overridable hooks. Messages are stored per chat id in an in-memory map and rebroadcast as an
 * Intent that MessgeReceiver picks up. Outgoing work (sending text, granting or fetching
 * affiliations) finds a room by chat id and the configured room domain, then goes through the MUC
 * module.
 */
package com.ds.xmpp.extend.ds;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ds.xmpp.XMPPConfigureInfo;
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

public class DsXmppService extends XmppService {

    /**
     * Builds and parses every extended stanza here; it stays null until onCreate runs, so the
     * create and parse paths below depend on onCreate having been called first.
     */
    private AbstractParser mParser;
    /**
     * Every received message grouped by chat id, which is the room JID's local part; entries are
     * only appended here and never removed, so the lists grow for the life of the service.
     */
    private HashMap<String, ArrayList<ExtendMsg>> mExtendMsgMap = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each bind; its get() hands back this service instance, so a
        // bound component in the same process can call methods such as grant directly.
        return new XmppBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created after super.onCreate, so the parser exists before any room is built or any
        // message is parsed.
        mParser = new DefaultParser();
    }

    @Override
    protected RoomsManager.XMessage createMessage(RoomsManager.XRoom room, String text, Msg msg) throws XMLException {
        return mParser.createMessage(room, text, msg);
    }

    @Override
    protected RoomsManager.XRoom createChatRoom(MucModule mucModule, XMPPConfigureInfo cfg) {
        return mParser.createChatRoom(mucModule, cfg);
    }

    @Override
    public void onMucMessageReceived(SessionObject sessionObject, final Message message, final Room room, String nick, Date timestampDate) {
        onExtendMsgReceived(room.getRoomJid().getLocalpart(), mParser.parserMessage(room, message, nick, timestampDate.getTime()));
    }

    @Override
    public void onYouJoined(SessionObject sessionObject, Room room, String nickname, Affiliation affiliation) {
        try {
            // Our own join has no occupant or status codes, so the parser gets null for both plus
            // the nickname; the affiliation is then set on the result before the hook sees it.
            Extend extend = mParser.parserUser(room, null, nickname, null);
            extend.setAffiliation(affiliation);
            onExtendUserComes(extend, true);
            // After joining, the room's affiliation list is fetched so that users holding
            // affiliations are added to the local Room.
            getSpecialAffiliations(room);
        } catch (XMLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the room's affiliation list asynchronously, passing null as the
     * affiliation argument, and adds each returned item to the given Room as an Occupant. Errors
     * and timeouts are ignored, and if the MUC module or room is missing it only logs.
     */
    private void getSpecialAffiliations(final Room room){
        final MucModule mucModule = getMucModule();
        if (mucModule != null && room != null) {
            try {
                mucModule.getAffiliation(JID.jidInstance(room.getRoomJid()), null, new MucModule.MucAffiliationItemsAsyncCallback() {
                    @Override
                    public void affiliationListReceived(BareJID jid, ArrayList<DiscoveryModule.Item> items) {
                        for(DiscoveryModule.Item item:items){
                            addOccupantToRoom(room, item);
                        }
                    }

                    @Override
                    public void onError(Stanza responseStanza, XMPPException.ErrorCondition error) throws JaxmppException {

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

    /**
     * Builds an Occupant from the item's JID, name, affiliation and extend element; an XML failure
     * while adding is printed and that item is skipped.
     */
    private void addOccupantToRoom(Room room, final DiscoveryModule.Item item){
        Occupant occupant = new Occupant(item.getJid(), item.getName(), item.getAffiliation(), item.getExtend());
        try {
            room.add(occupant);
        } catch (XMLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOccupantComes(SessionObject sessionObject, Room room, Occupant occupant, String nickname, Element codes) {
        try {
            // Other users joining are reported with isMe false, unlike onYouJoined.
            onExtendUserComes(mParser.parserUser(room, occupant, nickname, codes), false);
        } catch (XMLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOccupantLeaved(SessionObject sessionObject, Room room, Occupant occupant, String nickname) {

    }

    @Override
    public void onOccupantChangedPresence(SessionObject sessionObject, Room room, Occupant occupant, Presence presence, Affiliation affiliation) {
        // The old affiliation is read before parsing, so the hook can compare it with the new one
        // carried by the presence.
        Affiliation oldAffiliation = occupant.getAffiliation();
        try {
            // The occupant's stored extend element is parsed in place of status codes, with no
            // nickname.
            onAffiliationChange(mParser.parserUser(room, occupant, null, occupant.getExtend()), affiliation, oldAffiliation);
        } catch (XMLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hooks left empty for subclasses: onExtendUserComes gets each parsed user, with isMe true
     * only for our own join, and onAffiliationChange gets the parsed user with its new and
     * previous affiliation.
     */
    protected void onExtendUserComes(Extend extend, boolean isMe){
    }

    protected void onAffiliationChange(Extend extend, Affiliation newAffiliation, Affiliation oldAffiliation){
    }

    protected void onExtendMsgReceived(String chatId, ExtendMsg msg){
        // A list is created on the first message for a chat id, so the lookup below never returns
        // null.
        if(!mExtendMsgMap.containsKey(chatId)){
            mExtendMsgMap.put(chatId, new ArrayList<ExtendMsg>());
        }
        mExtendMsgMap.get(chatId).add(msg);

        // The broadcast is limited to this app's package, and each MessgeReceiver then drops any
        // whose CHAT_ID differs from its own. The message travels as an Intent extra that the
        // receiver reads back with getSerializableExtra.
        Intent intent = new Intent(MessgeReceiver.ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra("CHAT_ID", chatId);
        intent.putExtra("CHAT_DATA", msg);
        sendBroadcast(intent);
    }

    private void sendText(String chatId, String text, Gift gift){
        // Finds the room from the chat id and that chat's configured room domain, then sends a
        // message the parser builds from the text and gift; if no room is found, only an error is
        // logged.
        RoomsManager.XRoom room = getXRoom(chatId, getConfig(chatId).getXmpp_room_domain());
        if(room != null){
            try {
                room.sendExtendMessage(mParser.createMessage(room, text, gift));
            } catch (JaxmppException e) {
                e.printStackTrace();
            }
        }else{
            Log.e("xmpp", "Room "+chatId+" not exist.");
        }
    }

    /**
     * 授权
     * @param grantJID
     * @param affiliation
     */
    public void grant(String chatId, final JID grantJID, Affiliation affiliation, String reason){
        // Looks up the room the same way sendText does; the callback only logs success, error or
        // timeout for the granted JID.
        final RoomsManager.XRoom grantRoom = getXRoom(chatId, getConfig(chatId).getXmpp_room_domain());
        final AsyncCallback callback = new AsyncCallback() {
            @Override
            public void onSuccess(Stanza responseStanza) throws JaxmppException {
                Log.i("xmpp", "grant " + grantJID.toString() + " successed.");
            }

            @Override
            public void onError(Stanza responseStanza, XMPPException.ErrorCondition error) throws JaxmppException {
                Log.i("xmpp", "grant " + grantJID.toString() + " onError:" + error.toString());
            }

            @Override
            public void onTimeout() throws JaxmppException {
                Log.i("xmpp", "grant " + grantJID.toString() + " onTimeout.");
            }
        };
        MucModule mucModule = getMucModule();
        if(mucModule != null && grantRoom != null){
            // The room's extend element is passed along with the new affiliation and the reason.
            mucModule.grant(grantRoom, grantJID, affiliation, reason, (grantRoom.getExtend()), callback);
        }else{
            Log.e("xmpp", "grant: mMucModule or mChatRoom is null.");
        }
    }

    /**
     * 获取权限
     * @param targetRoom
     * @param grantJID
     * @param affiliation
     */
    @Override
    public void obtain(Room targetRoom, JID grantJID, Affiliation affiliation, AsyncCallback callback){
        try {
            MucModule mucModule = getMucModule();
            // Logs which of the module and the room is present before the null check, which helps
            // trace why an obtain did nothing.
            Log.i("xmpp", "mMucModule != null ? " + (mucModule != null) + ",  mChatRoom != null ? " + (targetRoom != null));
            if(mucModule != null && targetRoom != null){
                // The requested affiliation and the caller's callback go straight to the MUC
                // module; an exception thrown while sending is logged, not rethrown.
                mucModule.getAffiliation(JID.jidInstance(targetRoom.getRoomJid()), affiliation, callback);
            }else{
                Log.e("xmpp", "obtain: mMucModule or mChatRoom is null.");
            }
        } catch (JaxmppException e) {
            Log.e("xmpp", "obtain failed:" + e.getMessage());
        }
    }

    public class XmppBinder extends Binder{
        public DsXmppService get(){
            return DsXmppService.this;
        }
    }
}
