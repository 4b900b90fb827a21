/*
 * Stand-in for tigase jaxmpp (not served from Maven): one protocol part of the client. The client
 * offers each incoming stanza to its modules in turn until one takes it.
 */
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

public interface XmppModule {

    /** Called once when the module is registered with a client. */
    void init(Context context);

    /** Handles an incoming stanza; false when it is not for this module. */
    boolean process(Stanza stanza) throws JaxmppException;
}
