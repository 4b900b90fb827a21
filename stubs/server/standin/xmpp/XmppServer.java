package standin.xmpp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.j2se.XmppStreamParser;

/**
 * Stand-in XMPP server for the live rooms' chat (com.ds.xmpp with the tigase jaxmpp client), on
 * loopback: plain c2s over TCP (no TLS), SASL SCRAM-SHA-1, PLAIN and ANONYMOUS, resource binding,
 * the session, ping, and multi-user chat (XEP-0045) in the rooms the live API opens, in the form
 * this app's client reads: join presences carry the user's "extend" element (profile), which the
 * room repeats in every presence and list item of that occupant; muc#admin lists and grants
 * (affiliations owner, admin, member, none, outcast, temp; temp is muted, outcast is kicked and
 * barred); disco#items of a room lists the occupants; a joiner gets the last messages as history
 * with a delay stamp. Accounts (user name = live uid) and rooms are made by the live API
 * (standin.live), which hands their address out; reset() closes every connection and forgets all.
 */
public class XmppServer {

    public static final String DOMAIN = "chat.standin";
    public static final String ROOM_DOMAIN = "conference." + DOMAIN;
    public static final int HISTORY = 20;

    private static final String STREAMS = "http://etherx.jabber.org/streams";
    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    private static final String SESSION = "urn:ietf:params:xml:ns:xmpp-session";
    private static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    private static final String MUC = "http://jabber.org/protocol/muc";
    private static final String MUC_USER = MUC + "#user";
    private static final String MUC_ADMIN = MUC + "#admin";
    private static final String DISCO_ITEMS = "http://jabber.org/protocol/disco#items";
    private static final String PING = "urn:xmpp:ping";
    private static final String DELAY = "urn:xmpp:delay";
    private static final int ITERATIONS = 4096;

    /** An account's SCRAM-SHA-1 keys (RFC 5802), kept with its password for PLAIN. */
    private static class Account {
        String password;
        byte[] salt;
        byte[] storedKey;
        byte[] serverKey;
    }

    private static class Occupant {
        final String nick;
        final Session session;
        Element extend;

        Occupant(String nick, Session session, Element extend) {
            this.nick = nick;
            this.session = session;
            this.extend = extend;
        }
    }

    private static class Room {
        final String name;
        /** Affiliations other than none, by bare JID. */
        final Map<String, String> affiliations = new LinkedHashMap<>();
        /** The profile (extend) last known of a member with an affiliation, by bare JID. */
        final Map<String, Element> profiles = new LinkedHashMap<>();
        final Map<String, Occupant> occupants = new LinkedHashMap<>();
        final List<Element> history = new ArrayList<>();

        Room(String name) {
            this.name = name;
        }

        String jid() {
            return name + "@" + ROOM_DOMAIN;
        }

        String affiliation(String bareJid) {
            String a = affiliations.get(bareJid);
            return a == null ? "none" : a;
        }

        Occupant bySession(Session session) {
            for (Occupant o : occupants.values()) {
                if (o.session == session) {
                    return o;
                }
            }
            return null;
        }
    }

    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();

    public XmppServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Session session = new Session(socket);
                    sessions.add(session);
                    session.start();
                } catch (IOException e) {
                    if (!server.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "standin-xmpp");
        t.setDaemon(true);
        t.start();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Closes every client connection and forgets the accounts and rooms. */
    public void reset() {
        for (Session s : new ArrayList<>(sessions)) {
            s.close();
        }
        synchronized (this) {
            rooms.clear();
            accounts.clear();
        }
    }

    /** The password of the account user@DOMAIN, made on first use. */
    public synchronized String account(String user) {
        Account account = accounts.get(user);
        if (account == null) {
            account = new Account();
            byte[] pw = new byte[12];
            random.nextBytes(pw);
            account.password = Base64.getUrlEncoder().withoutPadding().encodeToString(pw);
            account.salt = new byte[16];
            random.nextBytes(account.salt);
            try {
                PBEKeySpec spec = new PBEKeySpec(account.password.toCharArray(), account.salt, ITERATIONS, 160);
                byte[] salted = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
                account.storedKey = MessageDigest.getInstance("SHA-1").digest(hmac(salted, "Client Key"));
                account.serverKey = hmac(salted, "Server Key");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            accounts.put(user, account);
        }
        return account.password;
    }

    /** Opens the room name (again) with user as its owner; people can enter it from now on. */
    public synchronized void openRoom(String name, String owner) {
        Room room = rooms.get(name);
        if (room == null) {
            room = new Room(name);
            rooms.put(name, room);
        }
        room.affiliations.put(owner + "@" + DOMAIN, "owner");
    }

    /** Destroys the room: everyone in it is told it is gone (XEP-0045 10.9) and it is forgotten. */
    public synchronized void closeRoom(String name) {
        Room room = rooms.remove(name);
        if (room == null) {
            return;
        }
        for (Occupant o : room.occupants.values()) {
            DefaultElement p = presence(room, o, room.affiliation(o.session.bare()), true);
            try {
                child(p, MUC_USER).addChild(new DefaultElement("destroy"));
            } catch (XMLException e) {
                throw new IllegalStateException(e);
            }
            o.session.send(p);
        }
        room.occupants.clear();
    }

    /** The nicknames in the room now, in the order they entered; empty for an unknown room. */
    public synchronized List<String> occupants(String name) {
        Room room = rooms.get(name);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.occupants.keySet());
    }

    /* ------------------------------------------------------------------ one connection */

    private class Session implements XmppStreamParser.Listener {
        final Socket socket;
        Writer writer;
        String user;
        String resource;
        boolean authenticated;
        /* SCRAM exchange in progress */
        String scramUser;
        String clientFirstBare;
        String serverFirst;
        String nonce;

        Session(Socket socket) {
            this.socket = socket;
        }

        void start() throws IOException {
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread t = new Thread(() -> {
                try {
                    new XmppStreamParser(in, this).run();
                } catch (Exception e) {
                    // the client went away
                }
                close();
            }, "standin-xmpp-session");
            t.setDaemon(true);
            t.start();
        }

        String bare() {
            return user + "@" + DOMAIN;
        }

        String full() {
            return bare() + "/" + resource;
        }

        synchronized void write(String text) {
            try {
                writer.write(text);
                writer.flush();
            } catch (IOException e) {
                // closed; the reader ends the session
            }
        }

        void send(Element stanza) {
            try {
                write(stanza.getAsString());
            } catch (XMLException e) {
                throw new IllegalStateException(e);
            }
        }

        void close() {
            if (!sessions.remove(this)) {
                return;
            }
            synchronized (XmppServer.this) {
                for (Room room : rooms.values()) {
                    Occupant o = room.bySession(this);
                    if (o != null) {
                        leave(room, o);
                    }
                }
            }
            write("</stream:stream>");
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void onStreamStart(Map<String, String> attributes) {
            String id = Long.toHexString(random.nextLong());
            StringBuilder features = new StringBuilder("<stream:features>");
            if (!authenticated) {
                features.append("<mechanisms xmlns='").append(SASL).append("'><mechanism>SCRAM-SHA-1</mechanism>")
                        .append("<mechanism>PLAIN</mechanism><mechanism>ANONYMOUS</mechanism></mechanisms>");
            } else {
                features.append("<bind xmlns='").append(BIND).append("'/><session xmlns='").append(SESSION)
                        .append("'><optional/></session>");
            }
            features.append("</stream:features>");
            write("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='" + STREAMS
                    + "' from='" + DOMAIN + "' id='" + id + "' version='1.0'>" + features);
        }

        @Override
        public void onStreamEnd() {
            close();
        }

        @Override
        public void onElement(Element element) {
            try {
                if (!authenticated) {
                    sasl(element);
                } else if (resource == null) {
                    bind(element);
                } else {
                    stanza(element);
                }
            } catch (Exception e) {
                e.printStackTrace();
                close();
            }
        }

        /* ---------------- SASL */

        private void sasl(Element e) throws Exception {
            String name = e.getName();
            if ("auth".equals(name)) {
                String mechanism = e.getAttribute("mechanism");
                String data = unb64(e.getValue());
                if ("PLAIN".equals(mechanism)) {
                    String[] parts = data.split("\0", -1);
                    Account account = parts.length == 3 ? accounts.get(parts[1]) : null;
                    if (account != null && account.password.equals(parts[2])) {
                        success(parts[1], null);
                    } else {
                        failure("not-authorized");
                    }
                } else if ("ANONYMOUS".equals(mechanism)) {
                    success("anonymous-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE), null);
                } else if ("SCRAM-SHA-1".equals(mechanism) && data.startsWith("n,,")) {
                    clientFirstBare = data.substring(3);
                    scramUser = attr(clientFirstBare, 'n');
                    String cnonce = attr(clientFirstBare, 'r');
                    Account account = scramUser == null ? null : accounts.get(scramUser.replace("=2C", ",").replace("=3D", "="));
                    if (account == null || cnonce == null) {
                        failure("not-authorized");
                        return;
                    }
                    byte[] n = new byte[18];
                    random.nextBytes(n);
                    nonce = cnonce + Base64.getEncoder().encodeToString(n);
                    serverFirst = "r=" + nonce + ",s=" + Base64.getEncoder().encodeToString(account.salt) + ",i=" + ITERATIONS;
                    write("<challenge xmlns='" + SASL + "'>" + b64(serverFirst) + "</challenge>");
                } else {
                    failure("invalid-mechanism");
                }
            } else if ("response".equals(name) && serverFirst != null) {
                String clientFinal = unb64(e.getValue());
                String proof = attr(clientFinal, 'p');
                String withoutProof = clientFinal.substring(0, Math.max(0, clientFinal.lastIndexOf(",p=")));
                Account account = accounts.get(scramUser.replace("=2C", ",").replace("=3D", "="));
                if (proof == null || !nonce.equals(attr(clientFinal, 'r'))) {
                    failure("not-authorized");
                    return;
                }
                String authMessage = clientFirstBare + "," + serverFirst + "," + withoutProof;
                byte[] signature = hmac(account.storedKey, authMessage);
                byte[] clientKey = Base64.getDecoder().decode(proof);
                for (int i = 0; i < clientKey.length; i++) {
                    clientKey[i] ^= signature[i % signature.length];
                }
                if (!MessageDigest.isEqual(MessageDigest.getInstance("SHA-1").digest(clientKey), account.storedKey)) {
                    failure("not-authorized");
                    return;
                }
                success(scramUser.replace("=2C", ",").replace("=3D", "="),
                        "v=" + Base64.getEncoder().encodeToString(hmac(account.serverKey, authMessage)));
            } else {
                failure("malformed-request");
            }
        }

        private void success(String name, String data) {
            user = name;
            authenticated = true;
            serverFirst = null;
            write("<success xmlns='" + SASL + "'>" + (data == null ? "" : b64(data)) + "</success>");
        }

        private void failure(String condition) {
            serverFirst = null;
            write("<failure xmlns='" + SASL + "'><" + condition + "/></failure>");
        }

        /* ---------------- resource binding */

        private void bind(Element e) throws XMLException {
            Element b = "iq".equals(e.getName()) ? e.getChildrenNS("bind", BIND) : null;
            if (b == null) {
                send(error(e, "cancel", "not-allowed"));
                return;
            }
            Element r = b.getFirstChild("resource");
            resource = r != null && r.getValue() != null && !r.getValue().trim().isEmpty() ? r.getValue().trim()
                    : Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            DefaultElement result = answer(e, "result");
            DefaultElement bound = new DefaultElement("bind", null, BIND);
            bound.addChild(new DefaultElement("jid", full(), null));
            result.addChild(bound);
            send(result);
        }

        /* ---------------- stanzas */

        private void stanza(Element e) throws XMLException {
            String to = e.getAttribute("to");
            String toBare = to == null ? null : (to.contains("/") ? to.substring(0, to.indexOf('/')) : to);
            if (toBare != null && toBare.endsWith("@" + ROOM_DOMAIN)) {
                String roomName = toBare.substring(0, toBare.indexOf('@'));
                synchronized (XmppServer.this) {
                    room(e, roomName, to.contains("/") ? to.substring(to.indexOf('/') + 1) : null);
                }
                return;
            }
            if ("iq".equals(e.getName())) {
                String type = e.getAttribute("type");
                if ("result".equals(type) || "error".equals(type)) {
                    return;
                }
                if (e.getChildrenNS("session", SESSION) != null || e.getChildrenNS("ping", PING) != null) {
                    send(answer(e, "result"));
                } else {
                    send(error(e, "cancel", "service-unavailable"));
                }
            }
            // a presence to the server (the initial one) or a message to a user: nobody else to tell
        }

        private void room(Element e, String roomName, String nick) throws XMLException {
            Room room = rooms.get(roomName);
            String name = e.getName();
            if (room == null) {
                if (!"presence".equals(name) || !"unavailable".equals(e.getAttribute("type"))) {
                    send(error(e, "cancel", "item-not-found"));
                }
                return;
            }
            if ("presence".equals(name)) {
                presenceToRoom(room, e, nick);
            } else if ("message".equals(name)) {
                messageToRoom(room, e);
            } else if ("iq".equals(name)) {
                iqToRoom(room, e);
            }
        }

        private void presenceToRoom(Room room, Element e, String nick) throws XMLException {
            Occupant me = room.bySession(this);
            if ("unavailable".equals(e.getAttribute("type"))) {
                if (me != null) {
                    leave(room, me);
                }
                return;
            }
            String affiliation = room.affiliation(bare());
            if (nick == null || nick.isEmpty()) {
                send(error(e, "modify", "jid-malformed"));
                return;
            }
            if ("outcast".equals(affiliation)) {
                send(error(e, "auth", "forbidden"));
                return;
            }
            Occupant other = room.occupants.get(nick);
            if (other != null && other.session != this) {
                send(error(e, "cancel", "conflict"));
                return;
            }
            Element extend = e.getFirstChild("extend");
            if (me != null) {
                // a presence update of someone in the room
                if (extend != null) {
                    me.extend = copy(extend);
                }
                broadcast(room, presence(room, me, affiliation, false), null);
                return;
            }
            me = new Occupant(nick, this, extend == null ? null : copy(extend));
            for (Occupant o : room.occupants.values()) {
                send(presence(room, o, room.affiliation(o.session.bare()), false));
            }
            DefaultElement mine = presence(room, me, affiliation, false);
            broadcast(room, mine, null);
            room.occupants.put(nick, me);
            if (!"none".equals(affiliation) && me.extend != null) {
                room.profiles.put(bare(), copy(me.extend));
            }
            DefaultElement self = presence(room, me, affiliation, false);
            DefaultElement status = new DefaultElement("status");
            status.setAttribute("code", "110");
            child(self, MUC_USER).addChild(status);
            send(self);
            for (Element old : room.history) {
                send(old);
            }
        }

        private void messageToRoom(Room room, Element e) throws XMLException {
            Occupant me = room.bySession(this);
            if (me == null) {
                send(error(e, "modify", "not-acceptable"));
                return;
            }
            if ("temp".equals(room.affiliation(bare())) || !"groupchat".equals(e.getAttribute("type"))) {
                send(error(e, "auth", "forbidden"));
                return;
            }
            DefaultElement m = new DefaultElement("message");
            m.setAttribute("from", room.jid() + "/" + me.nick);
            m.setAttribute("type", "groupchat");
            if (e.getAttribute("id") != null) {
                m.setAttribute("id", e.getAttribute("id"));
            }
            for (Element c : e.getChildren()) {
                m.addChild(copy(c));
            }
            broadcast(room, m, null);
            DefaultElement old = (DefaultElement) copy(m);
            DefaultElement delay = new DefaultElement("delay", null, DELAY);
            delay.setAttribute("from", room.jid());
            delay.setAttribute("stamp", stamp(new Date()));
            old.addChild(delay);
            room.history.add(old);
            if (room.history.size() > HISTORY) {
                room.history.remove(0);
            }
        }

        private void iqToRoom(Room room, Element e) throws XMLException {
            String type = e.getAttribute("type");
            Element admin = e.getChildrenNS("query", MUC_ADMIN);
            if (admin != null && "get".equals(type)) {
                Element asked = admin.getFirstChild("item");
                String wanted = asked == null ? null : asked.getAttribute("affiliation");
                DefaultElement result = answer(e, "result");
                result.setAttribute("from", room.jid());
                DefaultElement query = new DefaultElement("query", null, MUC_ADMIN);
                for (Map.Entry<String, String> a : room.affiliations.entrySet()) {
                    if (wanted == null || wanted.equals(a.getValue())) {
                        String jid = a.getKey();
                        DefaultElement item = new DefaultElement("item");
                        item.setAttribute("affiliation", a.getValue());
                        item.setAttribute("jid", jid);
                        item.setAttribute("nick", jid.substring(0, jid.indexOf('@')));
                        Element profile = profile(room, jid);
                        if (profile != null) {
                            item.addChild(copy(profile));
                        }
                        query.addChild(item);
                    }
                }
                result.addChild(query);
                send(result);
            } else if (admin != null && "set".equals(type)) {
                grant(room, e, admin);
            } else if (e.getChildrenNS("query", DISCO_ITEMS) != null && "get".equals(type)) {
                DefaultElement result = answer(e, "result");
                result.setAttribute("from", room.jid());
                DefaultElement query = new DefaultElement("query", null, DISCO_ITEMS);
                for (Occupant o : room.occupants.values()) {
                    DefaultElement item = new DefaultElement("item");
                    item.setAttribute("jid", room.jid() + "/" + o.nick);
                    item.setAttribute("name", o.nick);
                    item.setAttribute("affiliation", room.affiliation(o.session.bare()));
                    if (o.extend != null) {
                        item.addChild(copy(o.extend));
                    }
                    query.addChild(item);
                }
                result.addChild(query);
                send(result);
            } else if (!"result".equals(type) && !"error".equals(type)) {
                send(error(e, "cancel", "service-unavailable"));
            }
        }

        /**
         * muc#admin set: an owner may give any affiliation but owner; an admin may give member,
         * none, temp or outcast to those who are neither owner nor admin. Everyone in the room
         * sees the new presence of the target; an outcast is sent out.
         */
        private void grant(Room room, Element e, Element admin) throws XMLException {
            String mine = room.affiliation(bare());
            Element item = admin.getFirstChild("item");
            String jid = item == null ? null : item.getAttribute("jid");
            String affiliation = item == null ? null : item.getAttribute("affiliation");
            if (jid == null || affiliation == null) {
                send(error(e, "modify", "bad-request"));
                return;
            }
            if (jid.contains("/")) {
                jid = jid.substring(0, jid.indexOf('/'));
            }
            String theirs = room.affiliation(jid);
            boolean allowed = "owner".equals(mine) ? !"owner".equals(affiliation) && !"owner".equals(theirs)
                    : "admin".equals(mine) && !"owner".equals(theirs) && !"admin".equals(theirs)
                    && !"owner".equals(affiliation) && !"admin".equals(affiliation);
            if (!allowed) {
                send(error(e, "auth", "forbidden"));
                return;
            }
            if ("none".equals(affiliation)) {
                room.affiliations.remove(jid);
            } else {
                room.affiliations.put(jid, affiliation);
            }
            Element extend = item.getFirstChild("extend");
            if (extend != null) {
                room.profiles.put(jid, copy(extend));
            }
            send(answer(e, "result"));
            for (Occupant o : new ArrayList<>(room.occupants.values())) {
                if (o.session.bare().equals(jid)) {
                    if ("outcast".equals(affiliation)) {
                        DefaultElement out = presence(room, o, affiliation, true);
                        DefaultElement status = new DefaultElement("status");
                        status.setAttribute("code", "301");
                        child(out, MUC_USER).addChild(status);
                        room.occupants.remove(o.nick);
                        broadcast(room, out, null);
                        o.session.send(out);
                    } else {
                        broadcast(room, presence(room, o, affiliation, false), null);
                    }
                }
            }
        }
    }

    /* ------------------------------------------------------------------ room helpers */

    private void leave(Room room, Occupant o) {
        room.occupants.remove(o.nick);
        DefaultElement gone = presence(room, o, room.affiliation(o.session.bare()), true);
        broadcast(room, gone, null);
        DefaultElement self = presence(room, o, room.affiliation(o.session.bare()), true);
        DefaultElement status = new DefaultElement("status");
        status.setAttribute("code", "110");
        try {
            child(self, MUC_USER).addChild(status);
        } catch (XMLException e) {
            throw new IllegalStateException(e);
        }
        o.session.send(self);
    }

    /** The profile shown for a member: its occupant's extend when in the room, else the last known. */
    private static Element profile(Room room, String bareJid) {
        for (Occupant o : room.occupants.values()) {
            if (o.session.bare().equals(bareJid) && o.extend != null) {
                return o.extend;
            }
        }
        return room.profiles.get(bareJid);
    }

    private static void broadcast(Room room, Element stanza, Occupant except) {
        for (Occupant o : room.occupants.values()) {
            if (o != except) {
                o.session.send(stanza);
            }
        }
    }

    /** An occupant's presence from the room, with its affiliation, role, real JID and extend. */
    private static DefaultElement presence(Room room, Occupant o, String affiliation, boolean unavailable) {
        try {
            DefaultElement p = new DefaultElement("presence");
            p.setAttribute("from", room.jid() + "/" + o.nick);
            if (unavailable) {
                p.setAttribute("type", "unavailable");
            }
            DefaultElement x = new DefaultElement("x", null, MUC_USER);
            DefaultElement item = new DefaultElement("item");
            item.setAttribute("affiliation", affiliation);
            item.setAttribute("role", unavailable ? "none" : "owner".equals(affiliation) || "admin".equals(affiliation)
                    ? "moderator" : "temp".equals(affiliation) ? "visitor" : "participant");
            item.setAttribute("jid", o.session.full());
            x.addChild(item);
            p.addChild(x);
            if (o.extend != null && !unavailable) {
                p.addChild(copy(o.extend));
            }
            return p;
        } catch (XMLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element child(Element e, String xmlns) throws XMLException {
        for (Element c : e.getChildren()) {
            if (xmlns.equals(c.getAttribute("xmlns"))) {
                return c;
            }
        }
        return null;
    }

    /** The answer of an iq: same id, to its sender. */
    private static DefaultElement answer(Element iq, String type) throws XMLException {
        DefaultElement a = new DefaultElement("iq");
        a.setAttribute("type", type);
        if (iq.getAttribute("id") != null) {
            a.setAttribute("id", iq.getAttribute("id"));
        }
        if (iq.getAttribute("to") != null) {
            a.setAttribute("from", iq.getAttribute("to"));
        }
        return a;
    }

    /** An error answer to a stanza (RFC 6120, 8.3): the stanza comes back with type error. */
    private static DefaultElement error(Element stanza, String type, String condition) throws XMLException {
        DefaultElement a = new DefaultElement(stanza.getName());
        a.setAttribute("type", "error");
        if (stanza.getAttribute("id") != null) {
            a.setAttribute("id", stanza.getAttribute("id"));
        }
        if (stanza.getAttribute("to") != null) {
            a.setAttribute("from", stanza.getAttribute("to"));
        }
        for (Element c : stanza.getChildren()) {
            a.addChild(copy(c));
        }
        DefaultElement error = new DefaultElement("error");
        error.setAttribute("type", type);
        error.addChild(new DefaultElement(condition, null, STANZAS));
        a.addChild(error);
        return a;
    }

    private static Element copy(Element element) throws XMLException {
        DefaultElement c = new DefaultElement(element.getName(), element.getValue(), null);
        c.setAttributes(element.getAttributes());
        for (Element child : element.getChildren()) {
            c.addChild(copy(child));
        }
        return c;
    }

    private static String stamp(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String unb64(String s) {
        if (s == null || s.trim().isEmpty() || "=".equals(s.trim())) {
            return "";
        }
        return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
    }

    private static String attr(String message, char key) {
        for (String part : message.split(",")) {
            if (part.length() > 1 && part.charAt(0) == key && part.charAt(1) == '=') {
                return part.substring(2);
            }
        }
        return null;
    }
}
