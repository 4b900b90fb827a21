/*
 * Stand-in for tigase jaxmpp (not served from Maven): a JID without resource, "local@domain" or
 * just "domain".
 */
package tigase.jaxmpp.core.client;

import java.io.Serializable;

/**
 * Keeps a JID's localpart and domain, with an empty localpart stored as null and the domain
 * lowercased; equality, hashing and ordering all compare the text form, "local@domain" or just
 * "domain".
 */
public class BareJID implements Serializable, Comparable<BareJID> {

    private static final long serialVersionUID = 1L;

    private final String localpart;
    private final String domain;

    protected BareJID(String localpart, String domain) {
        this.localpart = localpart == null || localpart.isEmpty() ? null : localpart;
        this.domain = domain == null ? "" : domain.toLowerCase();
    }

    public static BareJID bareJIDInstance(String localpart, String domain) {
        return new BareJID(localpart, domain);
    }

    /** Parses "local@domain", "domain" or "local@domain/resource" (the resource is dropped). */
    public static BareJID bareJIDInstance(String jid) {
        String[] p = parse(jid);
        return new BareJID(p[0], p[1]);
    }

    /** Splits a JID text into localpart, domain and resource; missing parts are null. */
    static String[] parse(String jid) {
        String local = null;
        String resource = null;
        String rest = jid == null ? "" : jid;
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            resource = rest.substring(slash + 1);
            rest = rest.substring(0, slash);
        }
        int at = rest.indexOf('@');
        if (at >= 0) {
            local = rest.substring(0, at);
            rest = rest.substring(at + 1);
        }
        return new String[]{local, rest, resource};
    }

    public String getLocalpart() {
        return localpart;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BareJID)) return false;
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(BareJID o) {
        return toString().compareTo(o.toString());
    }

    @Override
    public String toString() {
        return localpart == null ? domain : localpart + "@" + domain;
    }
}
