/*
 * Stand-in for tigase jaxmpp (not served from Maven): the last presence received from each JID.
 */
package tigase.jaxmpp.core.client.xmpp.modules.presence;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

public abstract class PresenceStore {

    public abstract void update(JID from, Presence presence);

    public abstract void remove(JID from);

    public abstract Presence getPresence(JID jid);

    /** The presences of all resources of a bare JID that are online. */
    public abstract java.util.Map<String, Presence> getPresences(BareJID jid);

    public abstract void clear();
}
