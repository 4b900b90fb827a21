/*
 * Stand-in for tigase jaxmpp (not served from Maven): a full JID, "local@domain/resource".
 */
package tigase.jaxmpp.core.client;

import java.io.Serializable;

/**
 * Pairs a BareJID with a resource, storing an empty resource as null; text is split by
 * BareJID.parse, and equality, hashing and ordering compare the toString form.
 */
public class JID implements Serializable, Comparable<JID> {

    private static final long serialVersionUID = 1L;

    private final BareJID bareJid;
    private final String resource;

    protected JID(BareJID bareJid, String resource) {
        this.bareJid = bareJid;
        this.resource = resource == null || resource.isEmpty() ? null : resource;
    }

    public static JID jidInstance(BareJID bareJid) {
        return new JID(bareJid, null);
    }

    public static JID jidInstance(BareJID bareJid, String resource) {
        return new JID(bareJid, resource);
    }

    public static JID jidInstance(String jid) {
        String[] p = BareJID.parse(jid);
        return new JID(BareJID.bareJIDInstance(p[0], p[1]), p[2]);
    }

    public static JID jidInstance(String localpart, String domain) {
        return new JID(BareJID.bareJIDInstance(localpart, domain), null);
    }

    public static JID jidInstance(String localpart, String domain, String resource) {
        return new JID(BareJID.bareJIDInstance(localpart, domain), resource);
    }

    public BareJID getBareJid() {
        return bareJid;
    }

    public String getLocalpart() {
        return bareJid.getLocalpart();
    }

    public String getDomain() {
        return bareJid.getDomain();
    }

    public String getResource() {
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JID)) return false;
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(JID o) {
        return toString().compareTo(o.toString());
    }

    @Override
    public String toString() {
        return resource == null ? bareJid.toString() : bareJid + "/" + resource;
    }
}
