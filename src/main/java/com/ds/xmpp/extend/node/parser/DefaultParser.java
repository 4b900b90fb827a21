/*
 * Converts multi-user-chat stanzas into the app's message and extend objects, and builds outgoing
 * stanzas and the room join. The two parser methods read extend elements and look up the sender's
 * affiliation in the room's occupant map. The two create methods build a "message" element with an
 * optional body and one extend child that carries a Msg, using Msg(0) when none is given.
 * createChatRoom joins through the MUC module, with the configured user wrapped in an extend
 * element.
 */
package com.ds.xmpp.extend.node.parser;

import android.text.TextUtils;
import android.util.Log;

import com.ds.xmpp.XMPPConfigureInfo;
import com.ds.xmpp.extend.node.BroadcastMsg;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.XmppUser;
import com.ds.xmpp.lib.ExtendElement;
import com.ds.xmpp.lib.RoomsManager;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.ElementFactory;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

public class DefaultParser extends AbstractParser {

    private static final String TAG = "DefaultParser";

    @Override
    public ExtendMsg parserMessage(Room room, Message message, String from, long currentTime) {
        ExtendMsg msg = new ExtendMsg();
        // An XMLException from any step stops the remaining setters, but the partly filled msg is
        // still returned, so callers may get one without extend, affiliation or broadcast data.
        try {
            msg.setUuid(from);
            msg.setBody(message.getBody());
            msg.setTime(currentTime);
            msg.setExtend(new Extend().parser(message.getExtend()));
            // Occupants are keyed by the sender string. A sender not found in that map gets
            // Affiliation.none.
            if (room.getOccupants().containsKey(from))
                msg.setAffiliation(room.getOccupants().get(from).getAffiliation());
            else msg.setAffiliation(Affiliation.none);
            msg.setBroadcastMsg(new BroadcastMsg().parser(message));
        } catch (XMLException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public Extend parserUser(Room room, Occupant occupant, String userUuid, Element extend) throws XMLException {
        // With neither an occupant nor an extend element, the room's own extend is parsed instead,
        // and no affiliation is set.
        if (occupant == null && extend == null) {
            return new Extend().parser(room.getExtend());
        } else {
            // An explicit extend element takes precedence over the occupant's. Affiliation is
            // looked up only when parsing gave a result and a user uuid is known.
            Extend extend1 = new Extend().parser(extend == null ? occupant.getExtend() : extend);
            if (extend1 != null && userUuid != null) {
                if (room.getOccupants().containsKey(userUuid))
                    extend1.setAffiliation(room.getOccupants().get(userUuid).getAffiliation());
                else extend1.setAffiliation(Affiliation.none);
            }
            return extend1;
        }
    }

    @Override
    public RoomsManager.XMessage createMessage(RoomsManager.XRoom room, String body, Msg msg) throws XMLException {
        RoomsManager.XMessage message = new RoomsManager.XMessage(ElementFactory.create("message"));
        if (!TextUtils.isEmpty(body))
            message.setBody(body);
        // Without a room extend element, the message carries only the body, with no extend child
        // and no Msg.
        Element re = room.getExtend();
        if (re != null) {
            // The room extend is copied two levels deep, so adding the Msg child changes the copy
            // and not the room's element.
            ExtendElement element = ExtendElement.copy(re, 2);
            if (msg != null) {
                element.addChild(msg.toElement());
            } else {
                element.addChild(new Msg(0).toElement());
            }
            message.addChild(element);
        }
        return message;
    }

    @Override
    public RoomsManager.XMessage createSystemMessage(Extend extend, String body, Msg msg) throws XMLException {
        RoomsManager.XMessage message = new RoomsManager.XMessage(ElementFactory.create("message"));
        if (!TextUtils.isEmpty(body))
            message.setBody(body);
        // Unlike createMessage, extend must not be null here, and its element is used directly as
        // the container for the Msg.
        ExtendElement element = extend.toElement();
        if (msg != null) {
            element.addChild(msg.toElement());
        } else {
            element.addChild(new Msg(0).toElement());
        }
        message.addChild(element);
        return message;
    }

    @Override
    public RoomsManager.XRoom createChatRoom(MucModule mucModule, XMPPConfigureInfo configure) {
        if (mucModule != null) {
            try {
                String roomName = configure.getXmpp_room_domain();
                XmppUser xmppUser = configure.getUser();
                Extend extend = new Extend();
                extend.setUser(xmppUser);
                // The join uses the live chat id, the configured room domain, and the user's uid
                // as nickname. The cast relies on the rooms manager returning XRoom instances.
                RoomsManager.XRoom room = (RoomsManager.XRoom) mucModule.join(configure.getXmpp_live_chat_id(), roomName, xmppUser.getUid(), extend.toElement());
                Log.i("xmpp", "createChatRoomSuccess: ");
                return room;
            } catch (Exception e) {
                // Any failure during the join is logged and gives null, the same result as a null
                // mucModule.
                Log.e(TAG, "createChatRoom Exception : " + Log.getStackTraceString(e));
            }
        }
        return null;
    }
}
