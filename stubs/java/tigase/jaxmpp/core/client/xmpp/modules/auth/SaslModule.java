/*
 * Stand-in for tigase jaxmpp (not served from Maven): the SASL part of the login. The exchange itself
 * is Smack's (tigase.jaxmpp.j2se.Jaxmpp); this module names its failure conditions for the app.
 */
package tigase.jaxmpp.core.client.xmpp.modules.auth;

import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;

public class SaslModule extends AbstractModule {

    public static final String XMLNS = "urn:ietf:params:xml:ns:xmpp-sasl";

    /** The failure conditions of RFC 6120, section 6.5. */
    public enum SaslError {
        aborted,
        account_disabled,
        credentials_expired,
        encryption_required,
        incorrect_encoding,
        invalid_authzid,
        invalid_mechanism,
        malformed_request,
        mechanism_too_weak,
        not_authorized,
        temporary_auth_failure;

        public static SaslError fromElementName(String name) {
            if (name == null) {
                return not_authorized;
            }
            try {
                return valueOf(name.replace('-', '_'));
            } catch (IllegalArgumentException e) {
                return not_authorized;
            }
        }
    }
}
