/*
 * Supplies a rooms manager whose rooms are XRoom instances holding the join's extend element and
 * password, plus a message type for custom child elements. XRoom keeps a plain counter that other
 * code raises and lowers. It sends prepared XMessage stanzas to the room's bare JID as groupchat
 * through the context writer.
 */
package com.ds.xmpp.lib;

import android.util.Log;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.DefaultRoomsManager;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.core.client.xmpp.utils.EscapeUtils;

public class RoomsManager extends DefaultRoomsManager {

    @Override
    public Room createRoomInstance(BareJID bareJID, String nickName, Element extend, String password) {
        // chatIds is post-incremented, so each new room takes the manager's next id.
        XRoom room = new XRoom(chatIds++, context, bareJID, nickName);
        room.setPassword(password);
        room.setExtend(extend);
        return room;
    }


    public static class XRoom extends Room {
        private static final String TAG = "xmpp";
        /**
         * Reset to 0 only by reInit. It goes below zero if decrease is called more often than
         * increase.
         */
        private int count = 0;
        private Context context;
        private BareJID roomJid;

        public XRoom(long id, Context context, BareJID roomJid, final String nickname) {
            super(id, context, roomJid, nickname);
            this.context = context;
            this.roomJid = roomJid;
        }

        public void increase() {
            count++;
            Log.v(TAG, "[XRoom] increase = " + count);
        }

        public void decrease() {
            count--;
            Log.v(TAG, "[XRoom] decrease = " + count);
        }

        public int get() {
            return count;
        }

        public void reInit() {
            count = 0;
        }

        public void sendExtendMessage(XMessage message) throws XMLException, JaxmppException {
            // The recipient and type are overwritten on every send, replacing any to or type the
            // caller set.
            message.setTo(JID.jidInstance(roomJid));
            message.setType(StanzaType.groupchat);
            context.getWriter().write(message);
        }
    }

    public static class XMessage extends Message {

        public XMessage(Element element) throws XMLException {
            super(element);
        }

        public static String getExtend(Message message, String extendName) throws XMLException {
            // Only the first child with that name is read. A missing child passes null to
            // unescape.
            Element ext = message.getFirstChild(extendName);
            String value = ext == null ? null : ext.getValue();
            return EscapeUtils.unescape(value);
        }

        @Override
        public String getBody() throws XMLException {
            return super.getBody();
        }

        public void setExtend(String extendName, String extendValue) throws XMLException {
            // Stores the value in a direct child named extendName, which getExtend reads back.
            setChildElementValue(extendName, extendValue);
        }
    }


}
