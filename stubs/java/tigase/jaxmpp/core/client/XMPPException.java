/*
 * Stand-in for tigase jaxmpp (not served from Maven): an XMPP stanza error and its conditions
 * (RFC 6120, section 8.3.3).
 */
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

/**
 * Maps each stanza error condition to its element name and a default error type; getByElementName
 * scans them all and gives null for an unknown name, and the one-argument constructor uses the
 * element name as the message.
 */
public class XMPPException extends JaxmppException {

    public static final String XMLNS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    public enum ErrorCondition {
        bad_request("bad-request", "modify"),
        conflict("conflict", "cancel"),
        feature_not_implemented("feature-not-implemented", "cancel"),
        forbidden("forbidden", "auth"),
        gone("gone", "modify"),
        internal_server_error("internal-server-error", "wait"),
        item_not_found("item-not-found", "cancel"),
        jid_malformed("jid-malformed", "modify"),
        not_acceptable("not-acceptable", "modify"),
        not_allowed("not-allowed", "cancel"),
        not_authorized("not-authorized", "auth"),
        policy_violation("policy-violation", "modify"),
        recipient_unavailable("recipient-unavailable", "wait"),
        redirect("redirect", "modify"),
        registration_required("registration-required", "auth"),
        remote_server_not_found("remote-server-not-found", "cancel"),
        remote_server_timeout("remote-server-timeout", "wait"),
        resource_constraint("resource-constraint", "wait"),
        service_unavailable("service-unavailable", "cancel"),
        subscription_required("subscription-required", "auth"),
        undefined_condition("undefined-condition", "cancel"),
        unexpected_request("unexpected-request", "wait");

        private final String elementName;
        private final String type;

        ErrorCondition(String elementName, String type) {
            this.elementName = elementName;
            this.type = type;
        }

        public String getElementName() {
            return elementName;
        }

        public String getType() {
            return type;
        }

        /** The condition named by an error child element; null for an unknown name. */
        public static ErrorCondition getByElementName(String name) {
            for (ErrorCondition c : values()) {
                if (c.elementName.equals(name)) {
                    return c;
                }
            }
            return null;
        }
    }

    private final ErrorCondition condition;

    public XMPPException(ErrorCondition condition) {
        super(condition == null ? null : condition.getElementName());
        this.condition = condition;
    }

    public XMPPException(ErrorCondition condition, String message) {
        super(message);
        this.condition = condition;
    }

    public ErrorCondition getCondition() {
        return condition;
    }
}
