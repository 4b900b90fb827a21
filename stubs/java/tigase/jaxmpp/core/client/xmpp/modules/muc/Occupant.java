/*
 * Stand-in for tigase jaxmpp (not served from Maven): one member of a room, known by nickname. The
 * presence is null for a member that is only known from an affiliation list and is not in the room.
 */
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

public class Occupant {

    private final JID jid;
    private final String nickname;
    private volatile Affiliation affiliation;
    private volatile Element extend;
    private volatile Presence presence;

    public Occupant(JID jid, String nickname, Affiliation affiliation, Element extend) {
        this.jid = jid;
        this.nickname = nickname;
        this.affiliation = affiliation == null ? Affiliation.none : affiliation;
        this.extend = extend;
    }

    public JID getJid() {
        return jid;
    }

    /** The nickname; for a member from a list without one, the local part of its JID. */
    public String getNickname() {
        if (nickname == null && jid != null) {
            return jid.getLocalpart() != null ? jid.getLocalpart() : jid.toString();
        }
        return nickname;
    }

    public Affiliation getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation == null ? Affiliation.none : affiliation;
    }

    /** The member's "extend" element (profile) from its presence or list item; may be null. */
    public Element getExtend() {
        return extend;
    }

    public void setExtend(Element extend) {
        this.extend = extend;
    }

    public Presence getPresence() {
        return presence;
    }

    public void setPresence(Presence presence) {
        this.presence = presence;
    }

    @Override
    public String toString() {
        return "Occupant{" + getNickname() + ", " + affiliation + "}";
    }
}
