/*
 * Stand-in for tigase jaxmpp (not served from Maven): the "type" attribute values of stanzas.
 */
package tigase.jaxmpp.core.client.xmpp.stanzas;

public enum StanzaType {
    chat,
    error,
    get,
    groupchat,
    headline,
    normal,
    probe,
    result,
    set,
    subscribe,
    subscribed,
    unavailable,
    unsubscribe,
    unsubscribed
}
