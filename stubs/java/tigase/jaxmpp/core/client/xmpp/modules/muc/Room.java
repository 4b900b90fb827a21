/*
 * Stand-in for tigase jaxmpp (not served from Maven): a chat room this client joins (XEP-0045).
 * Occupants are kept by nickname. This app's build gives a room the "extend" element (the user's
 * profile) it joins with.
 */
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Room {

    public enum State {
        not_joined,
        requested,
        joined
    }

    /** Occupants by nickname; a null nickname is simply never found. */
    private static class Occupants extends ConcurrentHashMap<String, Occupant> {
        @Override
        public boolean containsKey(Object key) {
            return key != null && super.containsKey(key);
        }

        @Override
        public Occupant get(Object key) {
            return key == null ? null : super.get(key);
        }
    }

    private final long id;
    private final Context context;
    private final BareJID roomJid;
    private final String nickname;
    private final Map<String, Occupant> occupants = new Occupants();
    private String password;
    private Element extend;
    private volatile State state = State.not_joined;

    public Room(long id, Context context, BareJID roomJid, String nickname) {
        this.id = id;
        this.context = context;
        this.roomJid = roomJid;
        this.nickname = nickname;
    }

    public long getId() {
        return id;
    }

    public Context getContext() {
        return context;
    }

    public BareJID getRoomJid() {
        return roomJid;
    }

    /** Our own nickname in the room. */
    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Element getExtend() {
        return extend;
    }

    public void setExtend(Element extend) {
        this.extend = extend;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /** The live map of occupants by nickname. */
    public Map<String, Occupant> getOccupants() {
        return occupants;
    }

    /** Adds or replaces the occupant with this nickname. */
    public void add(Occupant occupant) throws XMLException {
        String nick = occupant.getNickname();
        if (nick == null) {
            throw new XMLException("Occupant without nickname");
        }
        occupants.put(nick, occupant);
    }

    public void remove(Occupant occupant) {
        if (occupant != null && occupant.getNickname() != null) {
            occupants.remove(occupant.getNickname());
        }
    }

    @Override
    public String toString() {
        return "Room{" + roomJid + "/" + nickname + ", " + state + "}";
    }
}
