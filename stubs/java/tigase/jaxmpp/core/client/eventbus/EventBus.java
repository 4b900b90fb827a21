/*
 * Stand-in for tigase jaxmpp (not served from Maven): handlers by event class; fire() calls them in
 * the order they were added, on the firing thread. A handler that throws is logged and the others
 * still run.
 */
package tigase.jaxmpp.core.client.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private final Map<Class<?>, List<EventHandler>> handlers = new ConcurrentHashMap<Class<?>, List<EventHandler>>();

    /** Adds a handler for one event class; adding the same handler twice keeps one. */
    public <H extends EventHandler> void addHandler(Class<? extends Event<H>> type, H handler) {
        List<EventHandler> list = handlers.get(type);
        if (list == null) {
            synchronized (handlers) {
                list = handlers.get(type);
                if (list == null) {
                    list = new CopyOnWriteArrayList<EventHandler>();
                    handlers.put(type, list);
                }
            }
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public <H extends EventHandler> void remove(Class<? extends Event<H>> type, H handler) {
        List<EventHandler> list = handlers.get(type);
        if (list != null) {
            list.remove(handler);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fire(Event<?> event) {
        List<EventHandler> list = handlers.get(event.getClass());
        if (list == null) {
            return;
        }
        for (EventHandler h : list) {
            try {
                ((Event) event).dispatch(h);
            } catch (Throwable t) {
                System.err.println("xmpp: handler " + h + " failed on " + event.getClass().getSimpleName() + ": " + t);
                t.printStackTrace();
            }
        }
    }
}
