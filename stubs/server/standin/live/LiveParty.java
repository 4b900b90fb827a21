package standin.live;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import co.elnolin.commons.enums.Gender;

import com.ds.xmpp.XMPPConfigureInfo;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.XmppUser;
import com.ds.xmpp.extend.node.parser.DefaultParser;
import com.ds.xmpp.lib.RoomsManager;
import com.ixsatro.model.EndLiveAfterInfo;
import com.ixsatro.model.User;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.Wallets;
import standin.xmpp.Prosody;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.j2se.ConnectionConfiguration;
import tigase.jaxmpp.j2se.Jaxmpp;

/**
 * The other side of a live room, played by a test or the start command through the stand-ins: a
 * second user (an Elnolin account with a live account and coins) who can go live (the live API's
 * state, as the host app's calls leave it) and sit in a room's chat with its own client (the
 * tigase stand-in with the module's own node classes), saying lines, granting affiliations and
 * keeping what it hears there.
 */
public class LiveParty {

    public final long yUid;
    public final User user;
    private Jaxmpp client;
    private RoomsManager.XRoom room;
    private final DefaultParser parser = new DefaultParser();
    private final List<ExtendMsg> heard = Collections.synchronizedList(new ArrayList<>());

    private LiveParty(long yUid, User user) {
        this.yUid = yUid;
        this.user = user;
    }

    /** A new user called name with a live account and the given coins. */
    public static LiveParty create(String name, int coins) {
        Accounts accounts = Accounts.of(StandIns.api().store);
        Accounts.User account = accounts.create();
        account.profile.setName(name);
        account.profile.setGender(Gender.FEMALE);
        account.profile.setBirthday("1996-06-06");
        Wallets.of(StandIns.api().store).addCoin(account.uid, coins);
        return new LiveParty(account.uid, LiveUsers.of(StandIns.api().store).account(account.uid));
    }

    public String uid() {
        return user.getUid();
    }

    /** Goes live as the host app does (house set up, push address, start) and enters its room. */
    public LiveParty goLive(String title) throws Exception {
        LiveRooms rooms = LiveRooms.of(StandIns.api().store);
        rooms.setUp(uid(), title, "", "37", "1");
        rooms.pushToken(uid());
        rooms.startLive(uid(), StandIns.xmpp());
        enter(uid());
        return this;
    }

    /** Ends the live as the host app does; returns its figures. */
    public EndLiveAfterInfo endLive() {
        return LiveRooms.of(StandIns.api().store).endLive(uid(), StandIns.xmpp());
    }

    /**
     * Enters the house of host as the viewer app does (counted among its viewers while it is live),
     * logs in to the chat and enters its room; returns once the room let us in.
     */
    public LiveParty enter(String host) throws Exception {
        LiveRooms.House house = LiveRooms.of(StandIns.api().store).find(host);
        if (house != null && !host.equals(uid())) {
            synchronized (house) {
                if (house.live) {
                    house.viewers.add(uid());
                }
            }
        }
        Prosody xmpp = StandIns.xmpp();
        client = new Jaxmpp();
        ConnectionConfiguration con = client.getConnectionConfiguration();
        con.setConnectionType(ConnectionConfiguration.ConnectionType.socket);
        con.setServer(xmpp.host());
        con.setPort(xmpp.port());
        con.setUserJID(tigase.jaxmpp.core.client.BareJID.bareJIDInstance(uid(), Prosody.DOMAIN));
        con.setUserPassword(xmpp.account(uid()));
        final CountDownLatch joined = new CountDownLatch(1);
        client.getModulesManager().register(new MucModule(new RoomsManager()));
        client.getEventBus().addHandler(MucModule.YouJoinedHandler.YouJoinedEvent.class,
                (MucModule.YouJoinedHandler) (s, r, nick, a) -> joined.countDown());
        client.getEventBus().addHandler(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class,
                (MucModule.MucMessageReceivedHandler) this::received);
        client.login(true);
        XMPPConfigureInfo info = new XMPPConfigureInfo();
        info.setXmpp_live_chat_id(LiveRooms.roomName(host));
        info.setXmpp_room_domain(Prosody.ROOM_DOMAIN);
        XmppUser me = new XmppUser();
        me.setUid(uid());
        me.setNick(user.getNick());
        me.setRank("1");
        info.setUser(me);
        room = parser.createChatRoom(client.getModule(MucModule.class), info);
        if (room == null || !joined.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("could not enter the room of " + host);
        }
        return this;
    }

    private void received(SessionObject session, Message message, Room r, String nick, Date time) {
        heard.add(parser.parserMessage(r, message, nick, time.getTime()));
    }

    /** Says a chat line in the room, as the app's text chat sends it. */
    public void say(String text) throws Exception {
        room.sendExtendMessage(parser.createMessage(room, text, new Msg(0)));
    }

    /** Gives the live user uid the affiliation in the room (muc#admin), as the host screens do. */
    public void grant(String uid, Affiliation affiliation) throws Exception {
        Extend extend = new Extend();
        XmppUser target = new XmppUser();
        target.setUid(uid);
        extend.setUser(target);
        final CountDownLatch done = new CountDownLatch(1);
        client.getModule(MucModule.class).grant(room, JID.jidInstance(uid, Prosody.DOMAIN), affiliation, null,
                extend.toElement(), new tigase.jaxmpp.core.client.AsyncCallback() {
                    @Override
                    public void onSuccess(tigase.jaxmpp.core.client.xmpp.stanzas.Stanza s) {
                        done.countDown();
                    }

                    @Override
                    public void onError(tigase.jaxmpp.core.client.xmpp.stanzas.Stanza s,
                            tigase.jaxmpp.core.client.XMPPException.ErrorCondition e) {
                        done.countDown();
                    }

                    @Override
                    public void onTimeout() {
                        done.countDown();
                    }
                });
        done.await(10, TimeUnit.SECONDS);
    }

    /** What was said in the room since we entered: "nick: text" (gifts as "nick: [gift name]"). */
    public List<String> heard() {
        List<String> lines = new ArrayList<>();
        synchronized (heard) {
            for (ExtendMsg m : heard) {
                Msg msg = m.getExtend().getMsg();
                String who = m.getExtend().getUser().getNick();
                if (msg != null && msg.getGift() != null) {
                    lines.add(who + ": [" + msg.getGift().getName() + "]");
                } else {
                    lines.add(who + ": " + m.getBody());
                }
            }
        }
        return lines;
    }

    /** Leaves the chat. */
    public void close() throws Exception {
        if (client != null) {
            client.disconnect();
        }
    }
}
