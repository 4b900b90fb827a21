package com.ds.xmpp.extend.node.parser;

import com.ds.xmpp.XMPPConfigureInfo;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.lib.RoomsManager;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

/**
 * Converts between room stanzas and the extend nodes: the services read received messages and
 * occupants through it, and build the messages and rooms they send with it.
 */
public abstract class AbstractParser {

    /**
     * Reads a received room message sent by the occupant with nickname from.
     */
    public abstract ExtendMsg parserMessage(Room room, Message message, String from, long currentTime);

    /**
     * Reads an occupant's extend payload, with its affiliation in the room.
     */
    public abstract Extend parserUser(Room room, Occupant occupant, String userUuid, Element extend) throws XMLException;

    /**
     * Builds a text message for the room, carrying the room's extend and the msg node.
     */
    public abstract RoomsManager.XMessage createMessage(RoomsManager.XRoom room, String body, Msg msg) throws XMLException;

    /**
     * Builds a system message carrying the given extend and the msg node.
     */
    public abstract RoomsManager.XMessage createSystemMessage(Extend extend, String body, Msg msg) throws XMLException;

    /**
     * Joins the room the configuration names; null when it cannot be joined.
     */
    public abstract RoomsManager.XRoom createChatRoom(MucModule mucModule, XMPPConfigureInfo configure);
}
