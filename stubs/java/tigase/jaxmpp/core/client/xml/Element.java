/*
 * Stand-in for tigase jaxmpp (not served from Maven): one XML element with attributes, text and
 * child elements. Stanzas and the app's own payloads ("extend", "msg", "gift"...) are trees of these.
 */
package tigase.jaxmpp.core.client.xml;

import java.util.List;
import java.util.Map;

public interface Element {

    String getName() throws XMLException;

    /** The element's own text, unescaped; null when it has none. */
    String getValue() throws XMLException;

    void setValue(String value) throws XMLException;

    /** The xmlns attribute of this element, or the one it inherits from its parents. */
    String getXMLNS() throws XMLException;

    void setXMLNS(String xmlns) throws XMLException;

    String getAttribute(String name) throws XMLException;

    void setAttribute(String name, String value) throws XMLException;

    void removeAttribute(String name) throws XMLException;

    /** A copy of the attributes, in the order they were set. */
    Map<String, String> getAttributes() throws XMLException;

    /** Replaces all attributes with the given ones. */
    void setAttributes(Map<String, String> attrs) throws XMLException;

    /** The live list of children: adding to it adds a child. */
    List<Element> getChildren() throws XMLException;

    List<Element> getChildren(String name) throws XMLException;

    Element getFirstChild() throws XMLException;

    Element getFirstChild(String name) throws XMLException;

    Element getChildrenNS(String name, String xmlns) throws XMLException;

    Element addChild(Element child) throws XMLException;

    void removeChild(Element child) throws XMLException;

    Element getParent() throws XMLException;

    void setParent(Element parent) throws XMLException;

    /** The element as XML text, escaped. */
    String getAsString() throws XMLException;
}
