/*
 * Stand-in for tigase jaxmpp (not served from Maven): an iq stanza.
 */
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class IQ extends Stanza {

    public IQ(Element element) throws XMLException {
        super(element);
        if (!"iq".equals(element.getName())) {
            throw new XMLException("Not an iq element: " + element.getName());
        }
    }

    public static IQ createIQ() throws JaxmppException {
        return new IQ(new DefaultElement("iq"));
    }

    /** The payload child of a get or set, or of a result that carries one. */
    public Element getQuery() throws XMLException {
        for (Element c : getChildren()) {
            if (!"error".equals(c.getName())) {
                return c;
            }
        }
        return null;
    }
}
