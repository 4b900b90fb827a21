/*
 * Stand-in for tigase jaxmpp (not served from Maven): one event, handed to each handler registered
 * for its class.
 */
package tigase.jaxmpp.core.client.eventbus;

import tigase.jaxmpp.core.client.SessionObject;

public abstract class Event<H extends EventHandler> {

    protected final SessionObject sessionObject;

    protected Event(SessionObject sessionObject) {
        this.sessionObject = sessionObject;
    }

    public SessionObject getSessionObject() {
        return sessionObject;
    }

    /** Calls the handler's method for this event. */
    protected abstract void dispatch(H handler) throws Exception;
}
