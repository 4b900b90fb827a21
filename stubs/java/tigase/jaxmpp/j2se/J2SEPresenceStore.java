/*
 * Stand-in for tigase jaxmpp (not served from Maven): PresenceStore in a concurrent map.
 */
package tigase.jaxmpp.j2se;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceStore;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

public class J2SEPresenceStore extends PresenceStore {

    private final Map<JID, Presence> presences = new ConcurrentHashMap<JID, Presence>();

    @Override
    public void update(JID from, Presence presence) {
        presences.put(from, presence);
    }

    @Override
    public void remove(JID from) {
        presences.remove(from);
    }

    @Override
    public Presence getPresence(JID jid) {
        return presences.get(jid);
    }

    @Override
    public Map<String, Presence> getPresences(BareJID jid) {
        Map<String, Presence> result = new HashMap<String, Presence>();
        for (Map.Entry<JID, Presence> e : presences.entrySet()) {
            if (e.getKey().getBareJid().equals(jid)) {
                result.put(e.getKey().getResource(), e.getValue());
            }
        }
        return result;
    }

    @Override
    public void clear() {
        presences.clear();
    }
}
