/*
 * Stand-in for tigase jaxmpp (not served from Maven): a small XMPP client written for this app.
 * Base of every checked exception the client throws.
 */
package tigase.jaxmpp.core.client.exceptions;

public class JaxmppException extends Exception {

    public JaxmppException() {
    }

    public JaxmppException(String message) {
        super(message);
    }

    public JaxmppException(String message, Throwable cause) {
        super(message, cause);
    }

    public JaxmppException(Throwable cause) {
        super(cause);
    }
}
