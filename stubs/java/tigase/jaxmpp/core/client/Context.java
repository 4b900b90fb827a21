/*
 * Stand-in for tigase jaxmpp (not served from Maven): what a module or room needs of the client.
 */
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.eventbus.EventBus;

public interface Context {

    EventBus getEventBus();

    SessionObject getSessionObject();

    PacketWriter getWriter();

    XmppModulesManager getModuleProvider();
}
