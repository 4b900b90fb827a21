/*
 * Stand-in for tigase jaxmpp (not served from Maven): the XMPP client over a TCP socket.
 * login(): connect to the configured host and port, open the c2s stream to the user's domain,
 * SASL (SaslModule) when the server offers it, restart the stream, bind a resource, open a session
 * when the server asks for one, send the initial presence (session property
 * INITIAL_PRESENCE_ENABLED, default true), then the stanzas the app sent meanwhile. No TLS: the
 * stand-in server of this project speaks plain c2s. Incoming stanzas are read on their own thread
 * and handed to the modules there. Session property CONNECTOR#DISABLEDEBUGLOG=false prints the
 * traffic.
 */
package tigase.jaxmpp.j2se;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.ResourceBinderModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.SaslModule;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class Jaxmpp extends JaxmppCore {

    public static final String INITIAL_PRESENCE_ENABLED = "INITIAL_PRESENCE_ENABLED";
    public static final String DISABLE_DEBUG_LOG = "CONNECTOR#DISABLEDEBUGLOG";
    public static final int DEFAULT_PORT = 5222;
    public static final long LOGIN_TIMEOUT_MS = 30000L;
    private static final String SESSION_XMLNS = "urn:ietf:params:xml:ns:xmpp-session";

    private enum State {
        disconnected,
        connecting,
        authenticating,
        binding,
        session,
        established
    }

    /** One TCP connection and its stream; replaced on every login. */
    private final class Connection implements XmppStreamParser.Listener {
        final Socket socket = new Socket();
        Writer writer;
        final CountDownLatch done = new CountDownLatch(1);
        volatile State state = State.connecting;
        volatile boolean closing;
        volatile String failure;
        final List<Element> queue = new ArrayList<Element>();
        boolean authenticated;
        String bindId;
        String sessionId;
        boolean sessionNeeded;

        void open(String host, int port) throws IOException {
            socket.connect(new InetSocketAddress(host, port), (int) LOGIN_TIMEOUT_MS);
            socket.setKeepAlive(true);
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new XmppStreamParser(in, Connection.this).run();
                    } catch (Exception e) {
                        if (!closing) {
                            log("read failed: " + e);
                        }
                    }
                    closed(null);
                }
            }, "jaxmpp-reader");
            t.setDaemon(true);
            t.start();
            openStream();
        }

        void openStream() throws IOException {
            writeRaw("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                    + " version='1.0' to='" + domain() + "'>");
        }

        synchronized void writeRaw(String data) throws IOException {
            if (debug()) {
                log("SENT " + data);
            }
            writer.write(data);
            writer.flush();
        }

        void writeElement(Element element) throws JaxmppException {
            try {
                writeRaw(element.getAsString());
            } catch (IOException e) {
                throw new JaxmppException("Send failed: " + e.getMessage(), e);
            }
        }

        @Override
        public void onStreamStart(Map<String, String> attributes) {
            if (debug()) {
                log("RECV stream " + attributes);
            }
        }

        @Override
        public void onElement(Element element) {
            try {
                if (debug()) {
                    log("RECV " + element.getAsString());
                }
                if (state == State.established) {
                    processStanza(element);
                } else {
                    negotiate(element);
                }
            } catch (Exception e) {
                fail("login failed: " + e.getMessage());
            }
        }

        @Override
        public void onStreamEnd() {
            closed("stream closed by server");
        }

        /** The login steps before the session is established. */
        private void negotiate(Element element) throws JaxmppException {
            String name = element.getName();
            if ("stream:features".equals(name)) {
                if (!authenticated && config.isUseSASL() && element.getChildrenNS("mechanisms", SaslModule.XMLNS) != null) {
                    state = State.authenticating;
                    writeElement(getModule(SaslModule.class).createAuth(SaslModule.getOfferedMechanisms(element)));
                } else if (element.getChildrenNS("bind", ResourceBinderModule.XMLNS) != null) {
                    Element session = element.getChildrenNS("session", SESSION_XMLNS);
                    sessionNeeded = session != null && session.getFirstChild("optional") == null;
                    state = State.binding;
                    bindId = nextId();
                    writeElement(getModule(ResourceBinderModule.class).createBindRequest(bindId, config.getResource()));
                } else {
                    fail("server offers neither SASL nor resource binding");
                }
            } else if (SaslModule.XMLNS.equals(element.getXMLNS())) {
                SaslModule sasl = getModule(SaslModule.class);
                if ("challenge".equals(name)) {
                    writeElement(sasl.createResponse(element));
                } else if ("success".equals(name)) {
                    sasl.verifySuccess(element);
                    authenticated = true;
                    getModule(AuthModule.class).fireAuthSuccess();
                    try {
                        openStream();
                    } catch (IOException e) {
                        throw new JaxmppException("Stream restart failed", e);
                    }
                } else if ("failure".equals(name)) {
                    SaslModule.SaslError error = SaslModule.getError(element);
                    getModule(AuthModule.class).fireAuthFailed(error);
                    fail("authentication failed: " + error);
                }
            } else if ("iq".equals(name)) {
                String id = element.getAttribute("id");
                String type = element.getAttribute("type");
                if (id != null && id.equals(bindId)) {
                    if (!"result".equals(type)) {
                        fail("resource binding refused");
                        return;
                    }
                    getModule(ResourceBinderModule.class).onBindResult(new IQ(element));
                    if (sessionNeeded) {
                        state = State.session;
                        sessionId = nextId();
                        IQ iq = IQ.createIQ();
                        iq.setType(StanzaType.set);
                        iq.setId(sessionId);
                        iq.addChild(new DefaultElement("session", null, SESSION_XMLNS));
                        writeElement(iq);
                    } else {
                        established();
                    }
                } else if (id != null && id.equals(sessionId)) {
                    if (!"result".equals(type)) {
                        fail("session refused");
                        return;
                    }
                    established();
                } else {
                    processStanza(element);
                }
            } else if ("stream:error".equals(name)) {
                fail("stream error: " + (element.getFirstChild() == null ? "" : element.getFirstChild().getName()));
            } else {
                processStanza(element);
            }
        }

        private void established() throws JaxmppException {
            List<Element> waiting;
            synchronized (this) {
                state = State.established;
                waiting = new ArrayList<Element>(queue);
                queue.clear();
            }
            Object initial = sessionObject.getProperty(INITIAL_PRESENCE_ENABLED);
            if (initial == null || Boolean.TRUE.equals(initial)) {
                PresenceModule presenceModule = getModule(PresenceModule.class);
                if (presenceModule != null) {
                    presenceModule.sendInitialPresence();
                } else {
                    writeElement(Presence.create());
                }
            }
            for (Element e : waiting) {
                writeElement(e);
            }
            done.countDown();
        }

        /** Sends a stanza; before the session is established it waits in the queue. */
        void send(Element stanza) throws JaxmppException {
            synchronized (this) {
                if (state != State.established) {
                    if (state == State.disconnected) {
                        throw new JaxmppException("Not connected");
                    }
                    queue.add(stanza);
                    return;
                }
            }
            writeElement(stanza);
        }

        private void fail(String reason) {
            if (failure == null) {
                failure = reason;
            }
            log(reason);
            close();
        }

        /** Ends the connection from this side; no DisconnectedEvent. */
        void close() {
            closing = true;
            try {
                if (writer != null && !socket.isClosed()) {
                    writeRaw("</stream:stream>");
                }
            } catch (IOException ignored) {
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            closed(null);
        }

        /** The connection is gone: a login in progress fails, an established one is lost. */
        void closed(String reason) {
            boolean wasEstablished;
            synchronized (this) {
                if (state == State.disconnected) {
                    return;
                }
                wasEstablished = state == State.established;
                state = State.disconnected;
                queue.clear();
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (!wasEstablished && failure == null) {
                failure = reason != null ? reason : "connection closed during login";
            }
            done.countDown();
            if (wasEstablished && !closing) {
                log("connection lost" + (reason == null ? "" : ": " + reason));
                eventBus.fire(new DisconnectedHandler.DisconnectedEvent(sessionObject));
            }
        }
    }

    private final ConnectionConfiguration config = new ConnectionConfiguration();
    private volatile Connection connection;

    public Jaxmpp() {
        super();
    }

    public ConnectionConfiguration getConnectionConfiguration() {
        return config;
    }

    private String domain() {
        BareJID user = config.getUserJID();
        return user == null ? config.getServer() : user.getDomain();
    }

    private boolean debug() {
        Object off = sessionObject.getProperty(DISABLE_DEBUG_LOG);
        return Boolean.FALSE.equals(off);
    }

    private static void log(String text) {
        System.out.println("jaxmpp: " + text);
    }

    @Override
    public boolean isConnected() {
        Connection c = connection;
        return c != null && c.state == State.established && !c.socket.isClosed();
    }

    /**
     * Logs in with the connection configuration. With sync, returns once the session is
     * established and throws when the login fails or takes longer than LOGIN_TIMEOUT_MS; else
     * returns at once after connecting.
     */
    @Override
    public void login(boolean sync) throws JaxmppException {
        if (config.getConnectionType() != ConnectionConfiguration.ConnectionType.socket) {
            throw new JaxmppException("Only socket connections are supported");
        }
        if (config.getUserJID() == null) {
            throw new JaxmppException("No user JID set");
        }
        Connection old = connection;
        if (old != null) {
            old.close();
        }
        sessionObject.clear();
        sessionObject.setProperty(SessionObject.USER_BARE_JID, config.getUserJID());
        sessionObject.setProperty(SessionObject.DOMAIN_NAME, config.getUserJID().getDomain());
        if (config.getUserPassword() != null) {
            sessionObject.setProperty(SessionObject.PASSWORD, config.getUserPassword());
        }
        String host = config.getServer() != null && !config.getServer().isEmpty() ? config.getServer() : domain();
        int port = config.getPort() > 0 ? config.getPort() : DEFAULT_PORT;
        Connection c = new Connection();
        connection = c;
        try {
            c.open(host, port);
        } catch (IOException e) {
            c.closing = true;
            c.closed("connect failed");
            throw new JaxmppException("Cannot connect to " + host + ":" + port + ": " + e.getMessage(), e);
        }
        if (!sync) {
            return;
        }
        try {
            if (!c.done.await(LOGIN_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                c.fail("login timed out");
            }
        } catch (InterruptedException e) {
            c.fail("login interrupted");
            Thread.currentThread().interrupt();
        }
        if (c.state != State.established) {
            throw new JaxmppException(c.failure != null ? c.failure : "login failed");
        }
    }

    /** Closes the stream and the socket. This does not fire DisconnectedEvent. */
    @Override
    public void disconnect() throws JaxmppException {
        Connection c = connection;
        if (c != null) {
            c.close();
        }
    }

    @Override
    protected void writeStanza(Element stanza) throws JaxmppException {
        Connection c = connection;
        if (c == null) {
            throw new JaxmppException("Not connected");
        }
        c.send(stanza);
    }
}
