/*
 * Stand-in for tigase jaxmpp (not served from Maven): the plain in-memory Element.
 */
package tigase.jaxmpp.core.client.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tigase.jaxmpp.core.client.xmpp.utils.EscapeUtils;

/**
 * Keeps one element in memory: its name, its text, its attributes in insertion order for
 * getAsString, and its children. addChild and removeChild set or clear each child's parent, and
 * getXMLNS climbs those parents when an element has no xmlns of its own.
 */
public class DefaultElement implements Element {

    private final String name;
    private String value;
    private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Element> children = new ArrayList<Element>();
    private Element parent;

    public DefaultElement(String name) {
        this(name, null, null);
    }

    public DefaultElement(String name, String value, String xmlns) {
        this.name = name;
        this.value = value;
        if (xmlns != null) {
            attributes.put("xmlns", xmlns);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getXMLNS() throws XMLException {
        String xmlns = attributes.get("xmlns");
        if (xmlns == null && parent != null) {
            return parent.getXMLNS();
        }
        return xmlns;
    }

    @Override
    public void setXMLNS(String xmlns) {
        if (xmlns == null) {
            attributes.remove("xmlns");
        } else {
            attributes.put("xmlns", xmlns);
        }
    }

    @Override
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public void setAttribute(String name, String value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    @Override
    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    @Override
    public Map<String, String> getAttributes() {
        return new LinkedHashMap<String, String>(attributes);
    }

    @Override
    public void setAttributes(Map<String, String> attrs) {
        attributes.clear();
        if (attrs != null) {
            attributes.putAll(attrs);
        }
    }

    @Override
    public List<Element> getChildren() {
        return children;
    }

    @Override
    public List<Element> getChildren(String name) throws XMLException {
        List<Element> result = new ArrayList<Element>();
        for (Element child : children) {
            if (name.equals(child.getName())) {
                result.add(child);
            }
        }
        return result;
    }

    @Override
    public Element getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    @Override
    public Element getFirstChild(String name) throws XMLException {
        for (Element child : children) {
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public Element getChildrenNS(String name, String xmlns) throws XMLException {
        for (Element child : children) {
            if (name.equals(child.getName()) && xmlns.equals(child.getXMLNS())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public Element addChild(Element child) throws XMLException {
        children.add(child);
        child.setParent(this);
        return child;
    }

    @Override
    public void removeChild(Element child) throws XMLException {
        if (children.remove(child)) {
            child.setParent(null);
        }
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        this.parent = parent;
    }

    @Override
    public String getAsString() throws XMLException {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(EscapeUtils.escape(a.getValue())).append('"');
        }
        if (value == null && children.isEmpty()) {
            return sb.append("/>").toString();
        }
        sb.append('>');
        if (value != null) {
            sb.append(EscapeUtils.escape(value));
        }
        for (Element child : children) {
            sb.append(child.getAsString());
        }
        return sb.append("</").append(name).append('>').toString();
    }

    @Override
    public String toString() {
        try {
            return getAsString();
        } catch (XMLException e) {
            return "<" + name + "/>";
        }
    }
}
