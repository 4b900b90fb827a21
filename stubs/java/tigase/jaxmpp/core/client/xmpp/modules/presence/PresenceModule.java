/*
 * Stand-in for tigase jaxmpp (not served from Maven): presence that is not from a room. Received
 * presences go to the PresenceStore set in the session property PRESENCE_STORE_KEY; the client
 * sends the initial presence through this module after login.
 */
package tigase.jaxmpp.core.client.xmpp.modules.presence;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class PresenceModule extends AbstractModule {

    public static final String PRESENCE_STORE_KEY = "PresenceModule#PRESENCE_STORE";

    public PresenceStore getPresenceStore() {
        return context.getSessionObject().getProperty(PRESENCE_STORE_KEY);
    }

    @Override
    public boolean process(Stanza stanza) throws JaxmppException {
        if (!(stanza instanceof Presence)) {
            return false;
        }
        PresenceStore store = getPresenceStore();
        JID from = stanza.getFrom();
        if (store != null && from != null) {
            StanzaType type = stanza.getType();
            if (type == null) {
                store.update(from, (Presence) stanza);
            } else if (type == StanzaType.unavailable) {
                store.remove(from);
            }
        }
        return true;
    }

    public void sendInitialPresence() throws JaxmppException {
        context.getWriter().write(Presence.create());
    }
}
