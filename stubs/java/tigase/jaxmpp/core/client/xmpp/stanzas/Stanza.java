/*
 * Stand-in for tigase jaxmpp (not served from Maven): a message, presence or iq element with the
 * common routing attributes.
 */
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.ElementWrapper;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Stanza extends ElementWrapper {

    public Stanza(Element element) {
        super(element);
    }

    /** Wraps an element as Message, Presence or IQ by its name; other elements as plain Stanza. */
    public static Stanza create(Element element) throws XMLException {
        if (element instanceof Stanza) {
            return (Stanza) element;
        }
        String name = element.getName();
        if ("message".equals(name)) {
            return new Message(element);
        } else if ("presence".equals(name)) {
            return new Presence(element);
        } else if ("iq".equals(name)) {
            return new IQ(element);
        }
        return new Stanza(element);
    }

    public JID getTo() throws XMLException {
        String t = getAttribute("to");
        return t == null ? null : JID.jidInstance(t);
    }

    public void setTo(JID jid) throws XMLException {
        setAttribute("to", jid == null ? null : jid.toString());
    }

    public JID getFrom() throws XMLException {
        String f = getAttribute("from");
        return f == null ? null : JID.jidInstance(f);
    }

    public void setFrom(JID jid) throws XMLException {
        setAttribute("from", jid == null ? null : jid.toString());
    }

    public String getId() throws XMLException {
        return getAttribute("id");
    }

    public void setId(String id) throws XMLException {
        setAttribute("id", id);
    }

    /** The type attribute; null when absent or not a known type. */
    public StanzaType getType() throws XMLException {
        String t = getAttribute("type");
        if (t == null) {
            return null;
        }
        try {
            return StanzaType.valueOf(t);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setType(StanzaType type) throws XMLException {
        setAttribute("type", type == null ? null : type.name());
    }

    /** The condition of the error child of an error stanza; null when there is none. */
    public XMPPException.ErrorCondition getErrorCondition() throws XMLException {
        Element error = getFirstChild("error");
        if (error == null) {
            return null;
        }
        for (Element c : error.getChildren()) {
            XMPPException.ErrorCondition cond = XMPPException.ErrorCondition.getByElementName(c.getName());
            if (cond != null) {
                return cond;
            }
        }
        return XMPPException.ErrorCondition.undefined_condition;
    }

    /** Text of the first child with this name; null when there is no such child. */
    protected String getChildElementValue(String name) throws XMLException {
        Element c = getFirstChild(name);
        return c == null ? null : c.getValue();
    }

    /** Sets the text of the first child with this name, adding the child; null removes it. */
    protected void setChildElementValue(String name, String value) throws XMLException {
        Element c = getFirstChild(name);
        if (value == null) {
            if (c != null) {
                removeChild(c);
            }
            return;
        }
        if (c == null) {
            addChild(new DefaultElement(name, value, null));
        } else {
            c.setValue(value);
        }
    }
}
