/*
 * Stand-in for tigase jaxmpp (not served from Maven): sends stanzas on the client's stream.
 */
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;

public interface PacketWriter {

    void write(Element stanza) throws JaxmppException;

    /** Sends an IQ and hands its result, error or timeout to the callback. */
    void write(Element stanza, AsyncCallback callback) throws JaxmppException;
}
