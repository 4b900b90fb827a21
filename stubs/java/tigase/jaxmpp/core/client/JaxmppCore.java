/*
 * Stand-in for tigase jaxmpp (not served from Maven): the transport-independent part of the client.
 * It owns the session, the event bus and the modules, matches IQ answers to their callbacks and
 * offers every other incoming stanza to the modules. The socket and the stream negotiation are in
 * tigase.jaxmpp.j2se.Jaxmpp.
 */
package tigase.jaxmpp.core.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventBus;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.modules.ResourceBinderModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.SaslModule;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Wires a Context over this client's own session, event bus, writer and module list, then
 * registers five modules in order (SASL, auth, resource binding, discovery, messages), which is
 * also the order processStanza offers them stanzas. The writer gives an IQ without an id a "jx"
 * number from a counter shared by every client, and parks its callback under that id with a 30 s
 * task on one shared daemon timer thread. Whichever removes the entry first decides the outcome:
 * an incoming result or error, the timer, or a failed write, which calls no callback method. A
 * result or error IQ with no parked entry is dropped. Any other stanza goes to the modules until
 * one returns true, and a get or set that none takes is answered with an empty result for a ping,
 * or service-unavailable otherwise. Failures while handling a stanza are printed, not thrown.
 */
public abstract class JaxmppCore {

    /**
     * Fired when an established connection is lost (the server closed the stream, or the socket
     * failed). A disconnect() asked for by the app does not fire it.
     */
    public interface DisconnectedHandler extends EventHandler {

        void onDisconnected(SessionObject sessionObject);

        class DisconnectedEvent extends Event<DisconnectedHandler> {
            public DisconnectedEvent(SessionObject sessionObject) {
                super(sessionObject);
            }

            @Override
            protected void dispatch(DisconnectedHandler handler) {
                handler.onDisconnected(sessionObject);
            }
        }
    }

    /** How long an IQ waits for its answer before the callback gets onTimeout. */
    public static final long DEFAULT_TIMEOUT_MS = 30000L;

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "jaxmpp-timer");
            t.setDaemon(true);
            return t;
        }
    });

    private static final AtomicLong IDS = new AtomicLong();

    private static final class Pending {
        final AsyncCallback callback;
        ScheduledFuture<?> timeout;

        Pending(AsyncCallback callback) {
            this.callback = callback;
        }
    }

    protected final SessionObject sessionObject = new SessionObject();
    protected final EventBus eventBus = new EventBus();
    protected final Context context;
    protected final XmppModulesManager modulesManager;
    private final Map<String, Pending> pending = new ConcurrentHashMap<String, Pending>();

    private final PacketWriter writer = new PacketWriter() {
        @Override
        public void write(Element stanza) throws JaxmppException {
            writeStanza(stanza);
        }

        @Override
        public void write(Element stanza, AsyncCallback callback) throws JaxmppException {
            String id = stanza.getAttribute("id");
            if (id == null) {
                id = nextId();
                stanza.setAttribute("id", id);
            }
            if (callback != null) {
                final String key = id;
                final Pending p = new Pending(callback);
                pending.put(key, p);
                p.timeout = TIMER.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (pending.remove(key) == p) {
                            try {
                                p.callback.onTimeout();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }, DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            }
            try {
                writeStanza(stanza);
            } catch (JaxmppException e) {
                Pending p = pending.remove(id);
                if (p != null && p.timeout != null) {
                    p.timeout.cancel(false);
                }
                throw e;
            }
        }
    };

    public JaxmppCore() {
        context = new Context() {
            @Override
            public EventBus getEventBus() {
                return eventBus;
            }

            @Override
            public SessionObject getSessionObject() {
                return sessionObject;
            }

            @Override
            public PacketWriter getWriter() {
                return writer;
            }

            @Override
            public XmppModulesManager getModuleProvider() {
                return modulesManager;
            }
        };
        modulesManager = new XmppModulesManager(context);
        modulesManager.register(new SaslModule());
        modulesManager.register(new AuthModule());
        modulesManager.register(new ResourceBinderModule());
        modulesManager.register(new DiscoveryModule());
        modulesManager.register(new MessageModule());
    }

    public static String nextId() {
        return "jx" + IDS.incrementAndGet();
    }

    public Context getContext() {
        return context;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public XmppModulesManager getModulesManager() {
        return modulesManager;
    }

    public <T extends XmppModule> T getModule(Class<T> type) {
        return modulesManager.getModule(type);
    }

    /** The session's properties; the app sets its options here with setUserProperty. */
    public SessionObject getProperties() {
        return sessionObject;
    }

    public SessionObject getSessionObject() {
        return sessionObject;
    }

    public abstract boolean isConnected();

    public abstract void login(boolean sync) throws JaxmppException;

    public abstract void disconnect() throws JaxmppException;

    public void send(Stanza stanza) throws JaxmppException {
        writer.write(stanza);
    }

    public void send(IQ iq, AsyncCallback callback) throws JaxmppException {
        writer.write(iq, callback);
    }

    /** Puts one stanza on the stream; throws when there is no connection to send it on. */
    protected abstract void writeStanza(Element stanza) throws JaxmppException;

    /** Handles one stanza read from the stream: an IQ answer goes to its callback, the rest to the modules. */
    protected void processStanza(Element element) {
        try {
            Stanza stanza = Stanza.create(element);
            if ("iq".equals(element.getName())) {
                StanzaType type = stanza.getType();
                if (type == StanzaType.result || type == StanzaType.error) {
                    String id = stanza.getId();
                    Pending p = id == null ? null : pending.remove(id);
                    if (p != null) {
                        if (p.timeout != null) {
                            p.timeout.cancel(false);
                        }
                        if (type == StanzaType.result) {
                            p.callback.onSuccess(stanza);
                        } else {
                            p.callback.onError(stanza, stanza.getErrorCondition());
                        }
                    }
                    return;
                }
            }
            for (XmppModule module : modulesManager.getModules()) {
                if (module.process(stanza)) {
                    return;
                }
            }
            if ("iq".equals(element.getName())) {
                answerUnhandledIq(stanza);
            }
        } catch (Throwable t) {
            System.err.println("xmpp: failed to process stanza: " + t);
            t.printStackTrace();
        }
    }

    /** A get or set no module took: a ping is answered, anything else gets service-unavailable. */
    private void answerUnhandledIq(Stanza iq) throws JaxmppException {
        StanzaType type = iq.getType();
        if (type != StanzaType.get && type != StanzaType.set) {
            return;
        }
        IQ answer = IQ.createIQ();
        answer.setId(iq.getId());
        if (iq.getFrom() != null) {
            answer.setTo(iq.getFrom());
        }
        if (iq.getChildrenNS("ping", "urn:xmpp:ping") != null) {
            answer.setType(StanzaType.result);
        } else {
            answer.setType(StanzaType.error);
            Element error = new DefaultElement("error");
            error.setAttribute("type", "cancel");
            error.addChild(new DefaultElement(XMPPException.ErrorCondition.service_unavailable.getElementName(), null, XMPPException.XMLNS));
            answer.addChild(error);
        }
        writer.write(answer);
    }
}
