/*
 * Stand-in for tigase jaxmpp (not served from Maven): makes new elements.
 */
package tigase.jaxmpp.core.client.xml;

public class ElementFactory {

    public static Element create(String name) {
        return new DefaultElement(name);
    }

    public static Element create(String name, String value, String xmlns) {
        return new DefaultElement(name, value, xmlns);
    }
}
