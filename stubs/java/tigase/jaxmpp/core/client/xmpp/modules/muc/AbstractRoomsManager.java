/*
 * Stand-in for tigase jaxmpp (not served from Maven): the rooms of one client by room JID. A
 * subclass decides which Room class a join makes.
 */
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.xml.Element;

public abstract class AbstractRoomsManager {

    protected Context context;
    /** The id the next room gets. */
    protected long chatIds = 1;
    protected final Map<BareJID, Room> rooms = new ConcurrentHashMap<BareJID, Room>();

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract Room createRoomInstance(BareJID roomJid, String nickname, Element extend, String password);

    public Room get(BareJID roomJid) {
        return roomJid == null ? null : rooms.get(roomJid);
    }

    public boolean contains(BareJID roomJid) {
        return roomJid != null && rooms.containsKey(roomJid);
    }

    public void register(Room room) {
        rooms.put(room.getRoomJid(), room);
    }

    /** Forgets a room; a null room or one not registered is ignored. */
    public boolean remove(Room room) {
        return room != null && rooms.remove(room.getRoomJid(), room);
    }

    public Collection<Room> getRooms() {
        return new ArrayList<Room>(rooms.values());
    }
}
