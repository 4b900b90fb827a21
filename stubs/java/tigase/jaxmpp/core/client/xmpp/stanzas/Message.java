/*
 * Stand-in for tigase jaxmpp (not served from Maven): a message stanza. This app's build carries
 * its own payloads as child elements: getExtend/setExtend read and put the "extend" child (and
 * setExtend any other payload child, one per element name).
 */
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Message extends Stanza {

    public Message(Element element) throws XMLException {
        super(element);
        if (!"message".equals(element.getName())) {
            throw new XMLException("Not a message element: " + element.getName());
        }
    }

    public static Message createMessage() throws JaxmppException {
        return new Message(new DefaultElement("message"));
    }

    public String getBody() throws XMLException {
        return getChildElementValue("body");
    }

    public void setBody(String body) throws XMLException {
        setChildElementValue("body", body);
    }

    public String getSubject() throws XMLException {
        return getChildElementValue("subject");
    }

    public void setSubject(String subject) throws XMLException {
        setChildElementValue("subject", subject);
    }

    /** The "extend" child; null when the message has none. */
    public Element getExtend() throws XMLException {
        return getFirstChild("extend");
    }

    /** Adds a payload child, replacing an earlier child of the same name. */
    public void setExtend(Element extend) throws XMLException {
        if (extend == null) {
            return;
        }
        Element old = getFirstChild(extend.getName());
        if (old != null) {
            removeChild(old);
        }
        addChild(extend);
    }
}
