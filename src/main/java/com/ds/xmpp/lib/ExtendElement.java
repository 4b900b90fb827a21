/*
 * Adds a DefaultElement subtype that can be built from a name and value, plus a depth-limited copy
 * of any Element.
 */
package com.ds.xmpp.lib;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class ExtendElement extends DefaultElement {

    public ExtendElement(String name) {
        super(name);
    }

    protected ExtendElement(String name, String value, String xmlns) {
        super(name, value, xmlns);
    }

    public ExtendElement(String name, String value) {
        super(name, value, null);
    }

    /**
     * level counts how many child generations are copied: 0 keeps only name, value, namespace and
     * attributes, and 2 also copies children and grandchildren. A negative level never reaches 0,
     * so the whole tree is copied.
     */
    public static ExtendElement copy(Element element, int level) throws XMLException {
        ExtendElement re = new ExtendElement(element.getName(), element.getValue(), element.getXMLNS());
        re.setAttributes(element.getAttributes());
        if (level != 0) {
            for (Element item : element.getChildren()) {
                DefaultElement cp = copy(item, level - 1);
                cp.setParent(re);
                re.getChildren().add(cp);
            }
        }
        return re;
    }
}
