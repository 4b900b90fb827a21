/*
 * Stand-in for tigase jaxmpp (not served from Maven): a room member's affiliation (XEP-0045). This
 * app's build and server know one more, "temp": a member the owner or an admin has muted.
 */
package tigase.jaxmpp.core.client.xmpp.modules.muc;

public enum Affiliation {
    owner,
    admin,
    member,
    none,
    outcast,
    temp;

    /** The affiliation named by an attribute value; none for a missing or unknown value. */
    public static Affiliation parse(String value) {
        if (value == null) {
            return none;
        }
        try {
            return valueOf(value.trim().toLowerCase());
        } catch (IllegalArgumentException e) {
            return none;
        }
    }
}
