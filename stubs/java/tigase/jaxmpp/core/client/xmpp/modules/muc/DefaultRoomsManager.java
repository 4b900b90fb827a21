/*
 * Stand-in for tigase jaxmpp (not served from Maven): rooms of the plain Room class.
 */
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xml.Element;

public class DefaultRoomsManager extends AbstractRoomsManager {

    @Override
    public Room createRoomInstance(BareJID roomJid, String nickname, Element extend, String password) {
        Room room = new Room(chatIds++, context, roomJid, nickname);
        room.setPassword(password);
        room.setExtend(extend);
        return room;
    }
}
