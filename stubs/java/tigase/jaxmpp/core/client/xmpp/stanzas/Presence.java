/*
 * Stand-in for tigase jaxmpp (not served from Maven): a presence stanza.
 */
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Presence extends Stanza {

    public Presence(Element element) throws XMLException {
        super(element);
        if (!"presence".equals(element.getName())) {
            throw new XMLException("Not a presence element: " + element.getName());
        }
    }

    public static Presence create() throws JaxmppException {
        return new Presence(new DefaultElement("presence"));
    }

    public String getStatus() throws XMLException {
        return getChildElementValue("status");
    }

    public void setStatus(String status) throws XMLException {
        setChildElementValue("status", status);
    }

    /**
     * The show value is a plain string in this stub, unlike jaxmpp, whose Presence gives and takes
     * a Show enum.
     */
    public String getShow() throws XMLException {
        return getChildElementValue("show");
    }

    public void setShow(String show) throws XMLException {
        setChildElementValue("show", show);
    }
}
