/*
 * Stand-in for tigase jaxmpp (not served from Maven): multi-user chat (XEP-0045) for the rooms this
 * client joins. What this app's build adds to the protocol, and its server answers:
 * - the join presence carries the user's "extend" element (profile), and the server repeats each
 *   occupant's "extend" in the presences it sends, so occupants are known with their profile;
 * - grant() sends a muc#admin item with a "reason" and the target's "extend";
 * - getAffiliation() with a null affiliation asks for all members that have a special one;
 * - list items (affiliation lists, disco#items of a room) may carry "affiliation" and "extend";
 * - "temp" (muted) is carried as XEP-0045 voice: grant(temp) takes the occupant's voice (role
 *   visitor), an occupant without voice is told as temp.
 * Room stanzas are handled on the client's reader thread and told to the handlers below.
 */
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class MucModule extends AbstractModule {

    public static final String XMLNS_MUC = "http://jabber.org/protocol/muc";
    public static final String XMLNS_MUC_USER = "http://jabber.org/protocol/muc#user";
    public static final String XMLNS_MUC_ADMIN = "http://jabber.org/protocol/muc#admin";
    public static final String XMLNS_DELAY = "urn:xmpp:delay";

    /* ------------------------------------------------------------------ handlers and events */

    /** An error presence from a room (for example a refused join). */
    public interface PresenceErrorHandler extends EventHandler {
        void onPresenceError(SessionObject sessionObject, Room room, Presence presence, String nickname);

        class PresenceErrorEvent extends Event<PresenceErrorHandler> {
            private final Room room;
            private final Presence presence;
            private final String nickname;

            public PresenceErrorEvent(SessionObject sessionObject, Room room, Presence presence, String nickname) {
                super(sessionObject);
                this.room = room;
                this.presence = presence;
                this.nickname = nickname;
            }

            @Override
            protected void dispatch(PresenceErrorHandler handler) {
                handler.onPresenceError(sessionObject, room, presence, nickname);
            }
        }
    }

    /** Someone else entered the room; extend is the "extend" element of their presence (may be null). */
    public interface OccupantComesHandler extends EventHandler {
        void onOccupantComes(SessionObject sessionObject, Room room, Occupant occupant, String nickname, Element extend);

        class OccupantComesEvent extends Event<OccupantComesHandler> {
            private final Room room;
            private final Occupant occupant;
            private final String nickname;
            private final Element extend;

            public OccupantComesEvent(SessionObject sessionObject, Room room, Occupant occupant, String nickname, Element extend) {
                super(sessionObject);
                this.room = room;
                this.occupant = occupant;
                this.nickname = nickname;
                this.extend = extend;
            }

            @Override
            protected void dispatch(OccupantComesHandler handler) {
                handler.onOccupantComes(sessionObject, room, occupant, nickname, extend);
            }
        }
    }

    /** Someone else left the room. */
    public interface OccupantLeavedHandler extends EventHandler {
        void onOccupantLeaved(SessionObject sessionObject, Room room, Occupant occupant, String nickname);

        class OccupantLeavedEvent extends Event<OccupantLeavedHandler> {
            private final Room room;
            private final Occupant occupant;
            private final String nickname;

            public OccupantLeavedEvent(SessionObject sessionObject, Room room, Occupant occupant, String nickname) {
                super(sessionObject);
                this.room = room;
                this.occupant = occupant;
                this.nickname = nickname;
            }

            @Override
            protected void dispatch(OccupantLeavedHandler handler) {
                handler.onOccupantLeaved(sessionObject, room, occupant, nickname);
            }
        }
    }

    /**
     * An occupant already in the room sent a new presence (its affiliation may have changed). The
     * occupant already holds the new values; the last argument is the affiliation it had before.
     */
    public interface OccupantChangedPresenceHandler extends EventHandler {
        void onOccupantChangedPresence(SessionObject sessionObject, Room room, Occupant occupant, Presence presence, Affiliation affiliation);

        class OccupantChangedPresenceEvent extends Event<OccupantChangedPresenceHandler> {
            private final Room room;
            private final Occupant occupant;
            private final Presence presence;
            private final Affiliation oldAffiliation;

            public OccupantChangedPresenceEvent(SessionObject sessionObject, Room room, Occupant occupant, Presence presence, Affiliation oldAffiliation) {
                super(sessionObject);
                this.room = room;
                this.occupant = occupant;
                this.presence = presence;
                this.oldAffiliation = oldAffiliation;
            }

            @Override
            protected void dispatch(OccupantChangedPresenceHandler handler) {
                handler.onOccupantChangedPresence(sessionObject, room, occupant, presence, oldAffiliation);
            }
        }
    }

    /** The server confirmed our own entry into the room, with our affiliation there. */
    public interface YouJoinedHandler extends EventHandler {
        void onYouJoined(SessionObject sessionObject, Room room, String nickname, Affiliation affiliation);

        class YouJoinedEvent extends Event<YouJoinedHandler> {
            private final Room room;
            private final String nickname;
            private final Affiliation affiliation;

            public YouJoinedEvent(SessionObject sessionObject, Room room, String nickname, Affiliation affiliation) {
                super(sessionObject);
                this.room = room;
                this.nickname = nickname;
                this.affiliation = affiliation;
            }

            @Override
            protected void dispatch(YouJoinedHandler handler) {
                handler.onYouJoined(sessionObject, room, nickname, affiliation);
            }
        }
    }

    /** A live groupchat message of a room; nickname is the sender's, timestamp the time it came. */
    public interface MucMessageReceivedHandler extends EventHandler {
        void onMucMessageReceived(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp);

        class MucMessageReceivedEvent extends Event<MucMessageReceivedHandler> {
            private final Message message;
            private final Room room;
            private final String nickname;
            private final Date timestamp;

            public MucMessageReceivedEvent(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp) {
                super(sessionObject);
                this.message = message;
                this.room = room;
                this.nickname = nickname;
                this.timestamp = timestamp;
            }

            @Override
            protected void dispatch(MucMessageReceivedHandler handler) {
                handler.onMucMessageReceived(sessionObject, message, room, nickname, timestamp);
            }
        }
    }

    /** An error message from a room (for example a message refused to a muted member). */
    public interface MessageErrorHandler extends EventHandler {
        void onMessageError(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp);

        class MessageErrorEvent extends Event<MessageErrorHandler> {
            private final Message message;
            private final Room room;
            private final String nickname;
            private final Date timestamp;

            public MessageErrorEvent(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp) {
                super(sessionObject);
                this.message = message;
                this.room = room;
                this.nickname = nickname;
                this.timestamp = timestamp;
            }

            @Override
            protected void dispatch(MessageErrorHandler handler) {
                handler.onMessageError(sessionObject, message, room, nickname, timestamp);
            }
        }
    }

    /**
     * A message of a room's history: one with a delay stamp (XEP-0203), as a room sends them on
     * entry or in answer to a history query. timestamp is the stamp in milliseconds.
     */
    public interface MucHistoryMessageReceivedHandler extends EventHandler {
        void onMucHistoryMessageReceived(SessionObject sessionObject, Message message, BareJID roomJID, String nickname, Long timestamp);

        class MucHistoryMessageReceivedEvent extends Event<MucHistoryMessageReceivedHandler> {
            private final Message message;
            private final BareJID roomJID;
            private final String nickname;
            private final Long timestamp;

            public MucHistoryMessageReceivedEvent(SessionObject sessionObject, Message message, BareJID roomJID, String nickname, Long timestamp) {
                super(sessionObject);
                this.message = message;
                this.roomJID = roomJID;
                this.nickname = nickname;
                this.timestamp = timestamp;
            }

            @Override
            protected void dispatch(MucHistoryMessageReceivedHandler handler) {
                handler.onMucHistoryMessageReceived(sessionObject, message, roomJID, nickname, timestamp);
            }
        }
    }

    /* ------------------------------------------------------------------ list callbacks */

    /** Answer to getAffiliation: the members of the room with their affiliation and profile. */
    public static abstract class MucAffiliationItemsAsyncCallback implements AsyncCallback {

        public abstract void affiliationListReceived(BareJID roomJID, ArrayList<DiscoveryModule.Item> items);

        @Override
        public void onSuccess(Stanza responseStanza) throws JaxmppException {
            JID from = responseStanza.getFrom();
            affiliationListReceived(from == null ? null : from.getBareJid(), DiscoveryModule.Item.parseAll(firstQuery(responseStanza)));
        }
    }

    /** Answer to DiscoveryModule.getItems on a room: the occupants in it now. */
    public static abstract class MucOccupantsItemsAsyncCallback implements AsyncCallback {

        public abstract void occupantsListReceived(BareJID roomJID, ArrayList<DiscoveryModule.Item> items);

        @Override
        public void onSuccess(Stanza responseStanza) throws JaxmppException {
            JID from = responseStanza.getFrom();
            occupantsListReceived(from == null ? null : from.getBareJid(), DiscoveryModule.Item.parseAll(firstQuery(responseStanza)));
        }
    }

    private static Element firstQuery(Stanza stanza) throws XMLException {
        Element query = stanza.getFirstChild("query");
        return query;
    }

    /* ------------------------------------------------------------------ module */

    private final AbstractRoomsManager roomsManager;

    public MucModule() {
        this(new DefaultRoomsManager());
    }

    public MucModule(AbstractRoomsManager roomsManager) {
        this.roomsManager = roomsManager;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        roomsManager.setContext(context);
    }

    public AbstractRoomsManager getRoomsManager() {
        return roomsManager;
    }

    public Room getRoom(BareJID roomJid) {
        return roomsManager.get(roomJid);
    }

    public Room join(String roomName, String mucServer, String nickname) throws JaxmppException {
        return join(roomName, mucServer, nickname, null);
    }

    /**
     * Enters roomName@mucServer as nickname, carrying the extend element (the user's profile) in
     * the join presence. Returns the room at once; YouJoinedHandler hears when the server let us in.
     */
    public Room join(String roomName, String mucServer, String nickname, Element extend) throws JaxmppException {
        BareJID roomJid = BareJID.bareJIDInstance(roomName, mucServer);
        Room room = roomsManager.get(roomJid);
        if (room == null) {
            room = roomsManager.createRoomInstance(roomJid, nickname, extend, null);
            roomsManager.register(room);
        }
        room.setState(Room.State.requested);
        Presence presence = Presence.create();
        presence.setTo(JID.jidInstance(roomJid, room.getNickname()));
        Element x = new DefaultElement("x", null, XMLNS_MUC);
        if (room.getPassword() != null) {
            x.addChild(new DefaultElement("password", room.getPassword(), null));
        }
        presence.addChild(x);
        if (room.getExtend() != null) {
            presence.addChild(copy(room.getExtend()));
        }
        context.getWriter().write(presence);
        return room;
    }

    /** Leaves a room and forgets it. */
    public void leave(Room room) throws JaxmppException {
        roomsManager.remove(room);
        Room.State old = room.getState();
        room.setState(Room.State.not_joined);
        room.getOccupants().clear();
        if (old != Room.State.not_joined) {
            Presence presence = Presence.create();
            presence.setType(StanzaType.unavailable);
            presence.setTo(JID.jidInstance(room.getRoomJid(), room.getNickname()));
            context.getWriter().write(presence);
        }
    }

    /**
     * Gives the user jid the affiliation in the room (muc#admin set). reason goes in a "reason"
     * child of the item and extend (the target's profile) beside it. The answer goes to the
     * callback; a request that cannot be sent is told to it as service-unavailable.
     */
    public void grant(Room room, JID jid, Affiliation affiliation, String reason, Element extend, AsyncCallback callback) {
        try {
            // temp (muted) is no XEP-0045 affiliation: the server takes it as the occupant's voice (role)
            Occupant target = null;
            for (Occupant o : room.getOccupants().values()) {
                if (o.getJid() != null && o.getJid().getBareJid().equals(jid.getBareJid())) {
                    target = o;
                }
            }
            if (affiliation == Affiliation.temp || (target != null && target.getAffiliation() == Affiliation.temp)) {
                if (target == null) {
                    throw new JaxmppException("not in the room");
                }
                IQ voice = IQ.createIQ();
                voice.setType(StanzaType.set);
                voice.setTo(JID.jidInstance(room.getRoomJid()));
                Element q = new DefaultElement("query", null, XMLNS_MUC_ADMIN);
                Element i = new DefaultElement("item");
                i.setAttribute("nick", target.getNickname());
                i.setAttribute("role", affiliation == Affiliation.temp ? "visitor" : "participant");
                q.addChild(i);
                voice.addChild(q);
                if (affiliation == Affiliation.temp) {
                    context.getWriter().write(voice, callback);
                    return;
                }
                context.getWriter().write(voice);
            }
            IQ iq = IQ.createIQ();
            iq.setType(StanzaType.set);
            iq.setTo(JID.jidInstance(room.getRoomJid()));
            Element query = new DefaultElement("query", null, XMLNS_MUC_ADMIN);
            Element item = new DefaultElement("item");
            item.setAttribute("affiliation", affiliation.name());
            item.setAttribute("jid", jid.getBareJid().toString());
            if (reason != null && !reason.isEmpty()) {
                item.addChild(new DefaultElement("reason", reason, null));
            }
            if (extend != null) {
                item.addChild(copy(extend));
            }
            query.addChild(item);
            iq.addChild(query);
            context.getWriter().write(iq, callback);
        } catch (JaxmppException e) {
            try {
                if (callback != null) {
                    callback.onError(null, XMPPException.ErrorCondition.service_unavailable);
                }
            } catch (JaxmppException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Asks the members of the room jid that have the affiliation (muc#admin get); a null
     * affiliation asks for all members with a special one. The answer goes to the callback.
     */
    public void getAffiliation(JID jid, Affiliation affiliation, AsyncCallback callback) throws JaxmppException {
        IQ iq = IQ.createIQ();
        iq.setType(StanzaType.get);
        iq.setTo(JID.jidInstance(jid.getBareJid()));
        Element query = new DefaultElement("query", null, XMLNS_MUC_ADMIN);
        Element item = new DefaultElement("item");
        if (affiliation != null) {
            item.setAttribute("affiliation", affiliation.name());
        }
        query.addChild(item);
        iq.addChild(query);
        context.getWriter().write(iq, callback);
    }

    @Override
    public boolean process(Stanza stanza) throws JaxmppException {
        JID from = stanza.getFrom();
        if (from == null) {
            return false;
        }
        Room room = roomsManager.get(from.getBareJid());
        if (room == null) {
            return false;
        }
        if (stanza instanceof Presence) {
            processPresence(room, (Presence) stanza, from.getResource());
            return true;
        } else if (stanza instanceof Message) {
            processMessage(room, (Message) stanza, from.getResource());
            return true;
        }
        return false;
    }

    private void processPresence(Room room, Presence presence, String nickname) throws JaxmppException {
        SessionObject session = context.getSessionObject();
        StanzaType type = presence.getType();
        if (type == StanzaType.error) {
            context.getEventBus().fire(new PresenceErrorHandler.PresenceErrorEvent(session, room, presence, nickname));
            return;
        }
        if (nickname == null) {
            return;
        }
        Element x = presence.getChildrenNS("x", XMLNS_MUC_USER);
        Element item = x == null ? null : x.getFirstChild("item");
        Set<String> codes = new HashSet<String>();
        if (x != null) {
            for (Element status : x.getChildren("status")) {
                codes.add(status.getAttribute("code"));
            }
        }
        boolean self = codes.contains("110") || nickname.equals(room.getNickname());
        Affiliation affiliation = Affiliation.parse(item == null ? null : item.getAttribute("affiliation"));
        if (item != null && "visitor".equals(item.getAttribute("role")) && affiliation.ordinal() >= Affiliation.member.ordinal()
                && affiliation != Affiliation.outcast) {
            affiliation = Affiliation.temp;
        }
        Element extend = presence.getFirstChild("extend");
        Map<String, Occupant> occupants = room.getOccupants();
        Occupant occupant = occupants.get(nickname);

        if (type == StanzaType.unavailable) {
            if (occupant == null) {
                occupant = new Occupant(itemJid(item, room, nickname), nickname, affiliation, extend);
            }
            room.remove(occupant);
            if (self) {
                room.setState(Room.State.not_joined);
            } else {
                context.getEventBus().fire(new OccupantLeavedHandler.OccupantLeavedEvent(session, room, occupant, nickname));
            }
            return;
        }

        boolean comes = occupant == null || occupant.getPresence() == null;
        Affiliation old = occupant == null ? Affiliation.none : occupant.getAffiliation();
        if (occupant == null) {
            occupant = new Occupant(itemJid(item, room, nickname), nickname, affiliation, extend);
        } else {
            occupant.setAffiliation(affiliation);
            if (extend != null) {
                occupant.setExtend(extend);
            }
        }
        occupant.setPresence(presence);
        room.add(occupant);

        if (self && room.getState() != Room.State.joined) {
            room.setState(Room.State.joined);
            context.getEventBus().fire(new YouJoinedHandler.YouJoinedEvent(session, room, nickname, affiliation));
        } else if (comes && !self) {
            context.getEventBus().fire(new OccupantComesHandler.OccupantComesEvent(session, room, occupant, nickname, extend));
        } else {
            context.getEventBus().fire(new OccupantChangedPresenceHandler.OccupantChangedPresenceEvent(session, room, occupant, presence, old));
        }
    }

    private void processMessage(Room room, Message message, String nickname) throws JaxmppException {
        SessionObject session = context.getSessionObject();
        if (message.getType() == StanzaType.error) {
            context.getEventBus().fire(new MessageErrorHandler.MessageErrorEvent(session, message, room, nickname, new Date()));
            return;
        }
        if (message.getFirstChild("subject") != null && message.getFirstChild("body") == null) {
            // the room's subject (sent on every join), no chat line
            return;
        }
        Element delay = message.getChildrenNS("delay", XMLNS_DELAY);
        if (delay != null) {
            Date stamp = parseStamp(delay.getAttribute("stamp"));
            context.getEventBus().fire(new MucHistoryMessageReceivedHandler.MucHistoryMessageReceivedEvent(session, message,
                    room.getRoomJid(), nickname, stamp.getTime()));
            return;
        }
        context.getEventBus().fire(new MucMessageReceivedHandler.MucMessageReceivedEvent(session, message, room, nickname, new Date()));
    }

    /** The real JID the room tells for an occupant, else its room JID. */
    private static JID itemJid(Element item, Room room, String nickname) throws XMLException {
        String jid = item == null ? null : item.getAttribute("jid");
        return jid != null ? JID.jidInstance(jid) : JID.jidInstance(room.getRoomJid(), nickname);
    }

    /** A delay stamp (XEP-0082 date-time, UTC); now when it cannot be read. */
    static Date parseStamp(String stamp) {
        if (stamp != null) {
            String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX"};
            for (String p : patterns) {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    return f.parse(stamp);
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date();
    }

    /** A deep copy of an element tree, so that one tree can go into several stanzas. */
    static Element copy(Element element) throws XMLException {
        DefaultElement c = new DefaultElement(element.getName(), element.getValue(), null);
        c.setAttributes(element.getAttributes());
        for (Element child : element.getChildren()) {
            c.addChild(copy(child));
        }
        return c;
    }
}
