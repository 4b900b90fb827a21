/*
 * Builds XMPP get IQ stanzas that ask a chat room for its message history, wrapping a history
 * element with since, num and end attributes inside a query element. Both builders return null
 * when the library throws while building.
 */
package com.ixsatro.xmpp.chat;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class IQManager {

    /**
     * Uses fixed since, end, count and room values, so every call yields the same request.
     */
    public static IQ createIQ() {
        IQ iq = null;
        try {
            Element query = new ExtendElement("query");
            query.setAttribute("xmlns", "http://jabber.org/protocol/muc#history");
            Element history = new ExtendElement("history");
            String since = "1481530326000";
            String num = "5";
            String end = "1481530655000";
            history.setAttribute("since", since);
            history.setAttribute("num", num);
            history.setAttribute("end", end);
            query.addChild(history);
            iq = IQ.createIQ();
            iq.setType(StanzaType.get);
            iq.setTo(JID.jidInstance("live-chat" + "-" + 10001750 + "@muc.chat.example"));
            iq.setId("heheda");
            iq.addChild(query);
        } catch (JaxmppException e) {
            e.printStackTrace();
            return null;
        }
        return iq;
    }

    /**
     * All arguments go into the stanza as given, without checks, and roomid completes the room JID
     * after the live-chat prefix. Every IQ from either builder carries the same fixed id.
     */
    public static IQ createIQ(String since, String end, String num, String roomid){
        IQ iq = null;
        try {
        Element query = new ExtendElement("query");
        query.setAttribute("xmlns", "http://jabber.org/protocol/muc#history");
        Element history = new ExtendElement("history");
        history.setAttribute("since", since);
        history.setAttribute("num", num);
        history.setAttribute("end", end);
        query.addChild(history);
        iq = IQ.createIQ();
        iq.setType(StanzaType.get);
        iq.setTo(JID.jidInstance("live-chat-"+roomid+"@muc.chat.example"));
        iq.setId("heheda");
        iq.addChild(query);
        } catch (JaxmppException e) {
            e.printStackTrace();
            return null;
        }
        return iq;
    }


}
