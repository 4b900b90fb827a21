/*
 * Stand-in for tigase jaxmpp (not served from Maven): an Element that hands every call to the
 * element it wraps. Stanzas are wrappers, so a stanza and its element are the same tree.
 */
package tigase.jaxmpp.core.client.xml;

import java.util.List;
import java.util.Map;

/**
 * Forwards every Element call, toString included, to the element given at construction. Changes
 * made through the wrapper therefore land on that element's own tree, and getWrappedElement
 * returns that same instance.
 */
public class ElementWrapper implements Element {

    private final Element element;

    public ElementWrapper(Element element) {
        this.element = element;
    }

    public Element getWrappedElement() {
        return element;
    }

    @Override
    public String getName() throws XMLException {
        return element.getName();
    }

    @Override
    public String getValue() throws XMLException {
        return element.getValue();
    }

    @Override
    public void setValue(String value) throws XMLException {
        element.setValue(value);
    }

    @Override
    public String getXMLNS() throws XMLException {
        return element.getXMLNS();
    }

    @Override
    public void setXMLNS(String xmlns) throws XMLException {
        element.setXMLNS(xmlns);
    }

    @Override
    public String getAttribute(String name) throws XMLException {
        return element.getAttribute(name);
    }

    @Override
    public void setAttribute(String name, String value) throws XMLException {
        element.setAttribute(name, value);
    }

    @Override
    public void removeAttribute(String name) throws XMLException {
        element.removeAttribute(name);
    }

    @Override
    public Map<String, String> getAttributes() throws XMLException {
        return element.getAttributes();
    }

    @Override
    public void setAttributes(Map<String, String> attrs) throws XMLException {
        element.setAttributes(attrs);
    }

    @Override
    public List<Element> getChildren() throws XMLException {
        return element.getChildren();
    }

    @Override
    public List<Element> getChildren(String name) throws XMLException {
        return element.getChildren(name);
    }

    @Override
    public Element getFirstChild() throws XMLException {
        return element.getFirstChild();
    }

    @Override
    public Element getFirstChild(String name) throws XMLException {
        return element.getFirstChild(name);
    }

    @Override
    public Element getChildrenNS(String name, String xmlns) throws XMLException {
        return element.getChildrenNS(name, xmlns);
    }

    @Override
    public Element addChild(Element child) throws XMLException {
        return element.addChild(child);
    }

    @Override
    public void removeChild(Element child) throws XMLException {
        element.removeChild(child);
    }

    @Override
    public Element getParent() throws XMLException {
        return element.getParent();
    }

    @Override
    public void setParent(Element parent) throws XMLException {
        element.setParent(parent);
    }

    @Override
    public String getAsString() throws XMLException {
        return element.getAsString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
