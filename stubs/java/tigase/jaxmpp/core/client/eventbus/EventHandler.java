/*
 * Stand-in for tigase jaxmpp (not served from Maven): marker of every event handler interface.
 */
package tigase.jaxmpp.core.client.eventbus;

public interface EventHandler {
}
