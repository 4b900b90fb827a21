/*
 * Stand-in for tigase jaxmpp (not served from Maven): the XMPP client, handing the connection on to
 * Smack (org.igniterealtime.smack, XMPPTCPConnection). login(): Smack connects to the configured
 * host and port, authenticates (SASL), binds a resource; then the initial presence (session
 * property INITIAL_PRESENCE_ENABLED, default true). The app's stanzas (this package's elements) are
 * handed to Smack as stanzas and every stanza Smack reads comes back as an element to the modules,
 * in order, on Smack's listener thread. No TLS: the project's prosody speaks plain c2s. Session
 * property CONNECTOR#DISABLEDEBUGLOG=false prints the traffic.
 */
package tigase.jaxmpp.j2se;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.PacketParserUtils;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.modules.ResourceBinderModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.SaslModule;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

public class Jaxmpp extends JaxmppCore {

    public static final String INITIAL_PRESENCE_ENABLED = "INITIAL_PRESENCE_ENABLED";
    public static final String DISABLE_DEBUG_LOG = "CONNECTOR#DISABLEDEBUGLOG";
    public static final int DEFAULT_PORT = 5222;
    public static final long LOGIN_TIMEOUT_MS = 30000L;

    private final ConnectionConfiguration config = new ConnectionConfiguration();
    private volatile XMPPTCPConnection connection;
    private volatile boolean closing;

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
        XMPPTCPConnection c = connection;
        return c != null && c.isAuthenticated();
    }

    /**
     * Logs in with the connection configuration. With sync, returns once the session is
     * established and throws when the login fails; else the login goes on in the background.
     */
    @Override
    public void login(boolean sync) throws JaxmppException {
        // Only socket connections are carried out here, while the library's Jaxmpp also connects
        // over BOSH and WebSocket.
        if (config.getConnectionType() != ConnectionConfiguration.ConnectionType.socket) {
            throw new JaxmppException("Only socket connections are supported");
        }
        if (config.getUserJID() == null) {
            throw new JaxmppException("No user JID set");
        }
        XMPPTCPConnection old = connection;
        if (old != null) {
            closing = true;
            old.disconnect();
        }
        closing = false;
        sessionObject.clear();
        sessionObject.setProperty(SessionObject.USER_BARE_JID, config.getUserJID());
        sessionObject.setProperty(SessionObject.DOMAIN_NAME, config.getUserJID().getDomain());
        if (config.getUserPassword() != null) {
            sessionObject.setProperty(SessionObject.PASSWORD, config.getUserPassword());
        }
        String host = config.getServer() != null && !config.getServer().isEmpty() ? config.getServer() : domain();
        int port = config.getPort() > 0 ? config.getPort() : DEFAULT_PORT;
        final XMPPTCPConnection c;
        try {
            XMPPTCPConnectionConfiguration.Builder b = XMPPTCPConnectionConfiguration.builder()
                    .setHost(host).setPort(port).setXmppDomain(domain())
                    .setSecurityMode(SecurityMode.disabled).setSendPresence(false)
                    .setConnectTimeout((int) LOGIN_TIMEOUT_MS);
            if (config.getUserPassword() != null) {
                b.setUsernameAndPassword(config.getUserJID().getLocalpart(), config.getUserPassword());
            } else {
                b.performSaslAnonymousAuthentication();
            }
            if (config.getResource() != null) {
                b.setResource(config.getResource());
            }
            c = new XMPPTCPConnection(b.build());
        } catch (Exception e) {
            throw new JaxmppException("Bad connection configuration: " + e.getMessage(), e);
        }
        Roster.getInstanceFor(c).setRosterLoadedAtLogin(false);
        c.setUnknownIqRequestReplyMode(SmackConfiguration.UnknownIqRequestReplyMode.doNotReply);
        c.addSyncStanzaListener(this::received, stanza -> true);
        c.addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                if (connection == c && !closing) {
                    log("connection lost: " + e);
                    eventBus.fire(new DisconnectedHandler.DisconnectedEvent(sessionObject));
                }
            }
        });
        connection = c;
        if (!sync) {
            Thread t = new Thread(() -> {
                try {
                    establish(c);
                } catch (JaxmppException e) {
                    log(e.getMessage());
                }
            }, "jaxmpp-login");
            t.setDaemon(true);
            t.start();
            return;
        }
        establish(c);
    }

    /** Smack's connect and login, then the bound JID and the initial presence. */
    private void establish(XMPPTCPConnection c) throws JaxmppException {
        try {
            c.connect();
            c.login();
        } catch (SASLErrorException e) {
            getModule(AuthModule.class).fireAuthFailed(SaslModule.SaslError.fromElementName(e.getSASLFailure().getSASLErrorString()));
            c.disconnect();
            throw new JaxmppException("authentication failed: " + e.getMessage(), e);
        } catch (Exception e) {
            c.disconnect();
            throw new JaxmppException("login failed: " + e.getMessage(), e);
        }
        getModule(AuthModule.class).fireAuthSuccess();
        try {
            // Smack has already bound the resource during login, so a bind result is built from
            // the JID Smack reports and handed to ResourceBinderModule. The library's Jaxmpp
            // instead sends the bind request through that module.
            IQ bound = IQ.createIQ();
            Element bind = new DefaultElement("bind", null, ResourceBinderModule.XMLNS);
            bind.addChild(new DefaultElement("jid", c.getUser().toString(), null));
            bound.addChild(bind);
            getModule(ResourceBinderModule.class).onBindResult(bound);
        } catch (Exception e) {
            throw new JaxmppException("bind failed: " + e.getMessage(), e);
        }
        Object initial = sessionObject.getProperty(INITIAL_PRESENCE_ENABLED);
        if (initial == null || Boolean.TRUE.equals(initial)) {
            PresenceModule presenceModule = getModule(PresenceModule.class);
            if (presenceModule != null) {
                presenceModule.sendInitialPresence();
            } else {
                writeStanza(Presence.create());
            }
        }
    }

    /** A stanza Smack read: as this package's element, to the modules. */
    private void received(Stanza stanza) {
        String xml = stanza.toXML("jabber:client").toString();
        if (debug()) {
            log("RECV " + xml);
        }
        final List<Element> elements = new ArrayList<Element>();
        try {
            new XmppStreamParser(new StringReader("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>"
                    + xml + "</stream:stream>"), new XmppStreamParser.Listener() {
                @Override
                public void onStreamStart(Map<String, String> attributes) {
                }

                @Override
                public void onElement(Element element) {
                    elements.add(element);
                }

                @Override
                public void onStreamEnd() {
                }
            }).run();
        } catch (Exception e) {
            log("unreadable stanza: " + e);
        }
        for (Element e : elements) {
            processStanza(e);
        }
    }

    /** Closes the connection. This does not fire DisconnectedEvent. */
    @Override
    public void disconnect() throws JaxmppException {
        XMPPTCPConnection c = connection;
        if (c != null) {
            closing = true;
            c.disconnect();
        }
    }

    @Override
    protected void writeStanza(Element stanza) throws JaxmppException {
        XMPPTCPConnection c = connection;
        if (c == null || !c.isConnected()) {
            throw new JaxmppException("Not connected");
        }
        try {
            String xml = stanza.getAsString();
            if (stanza.getAttribute("xmlns") == null) {
                // the stream's namespace, which the children without their own inherit (Smack wants one)
                int end = xml.indexOf('>');
                int at = xml.charAt(end - 1) == '/' ? end - 1 : end;
                xml = xml.substring(0, at) + " xmlns=\"jabber:client\"" + xml.substring(at);
            }
            if (debug()) {
                log("SENT " + xml);
            }
            c.sendStanza(PacketParserUtils.parseStanza(xml));
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            throw new JaxmppException("Send failed: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new JaxmppException("Unreadable stanza: " + e.getMessage(), e);
        }
    }
}
