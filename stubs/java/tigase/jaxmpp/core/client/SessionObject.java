/*
 * Stand-in for tigase jaxmpp (not served from Maven): the state of one client session, a map of
 * named properties. User properties (set by the app) survive a new login; the others are cleared.
 */
package tigase.jaxmpp.core.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionObject {

    /** The full JID the server bound for this session (JID). */
    public static final String BINDED_RESOURCE_JID = "BINDED_RESOURCE_JID";
    /** The JID the client logs in as (BareJID). */
    public static final String USER_BARE_JID = "userBareJid";
    public static final String PASSWORD = "password";
    public static final String DOMAIN_NAME = "domainName";

    private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();
    private final Map<String, Object> userProperties = new ConcurrentHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        Object v = properties.get(key);
        if (v == null) {
            v = userProperties.get(key);
        }
        return (T) v;
    }

    public SessionObject setProperty(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getUserProperty(String key) {
        return (T) userProperties.get(key);
    }

    public SessionObject setUserProperty(String key, Object value) {
        if (value == null) {
            userProperties.remove(key);
        } else {
            userProperties.put(key, value);
        }
        return this;
    }

    public BareJID getUserBareJid() {
        return getProperty(USER_BARE_JID);
    }

    public JID getBindedJid() {
        return getProperty(BINDED_RESOURCE_JID);
    }

    /** Drops the session state of the last login and keeps the user properties. */
    public void clear() {
        properties.clear();
    }
}
