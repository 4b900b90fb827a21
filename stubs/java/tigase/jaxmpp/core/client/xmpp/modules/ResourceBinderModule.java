/*
 * Stand-in for tigase jaxmpp (not served from Maven): resource binding (RFC 6120, section 7). The
 * client sends the request this module builds once SASL has succeeded and reads the bound JID from
 * the answer; the handlers hear of it.
 */
package tigase.jaxmpp.core.client.xmpp.modules;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class ResourceBinderModule extends AbstractModule {

    public static final String XMLNS = "urn:ietf:params:xml:ns:xmpp-bind";

    public interface ResourceBindSuccessHandler extends EventHandler {

        void onResourceBindSuccess(SessionObject sessionObject, JID bindedJID) throws JaxmppException;

        class ResourceBindSuccessEvent extends Event<ResourceBindSuccessHandler> {
            private final JID jid;

            public ResourceBindSuccessEvent(SessionObject sessionObject, JID jid) {
                super(sessionObject);
                this.jid = jid;
            }

            @Override
            protected void dispatch(ResourceBindSuccessHandler handler) throws JaxmppException {
                handler.onResourceBindSuccess(sessionObject, jid);
            }
        }
    }

    public void addResourceBindSuccessHandler(ResourceBindSuccessHandler handler) {
        context.getEventBus().addHandler(ResourceBindSuccessHandler.ResourceBindSuccessEvent.class, handler);
    }

    /** The bind request; a null resource lets the server choose one. */
    public IQ createBindRequest(String id, String resource) throws JaxmppException {
        IQ iq = IQ.createIQ();
        iq.setType(StanzaType.set);
        iq.setId(id);
        Element bind = new DefaultElement("bind", null, XMLNS);
        if (resource != null) {
            bind.addChild(new DefaultElement("resource", resource, null));
        }
        iq.addChild(bind);
        return iq;
    }

    /** Reads the bound JID from the answer, stores it in the session and tells the handlers. */
    public JID onBindResult(Stanza result) throws XMLException {
        Element bind = result.getFirstChild("bind");
        Element jidEl = bind == null ? null : bind.getFirstChild("jid");
        if (jidEl == null || jidEl.getValue() == null) {
            throw new XMLException("Bind answer without jid");
        }
        JID jid = JID.jidInstance(jidEl.getValue().trim());
        context.getSessionObject().setProperty(SessionObject.BINDED_RESOURCE_JID, jid);
        context.getEventBus().fire(new ResourceBindSuccessHandler.ResourceBindSuccessEvent(context.getSessionObject(), jid));
        return jid;
    }
}
