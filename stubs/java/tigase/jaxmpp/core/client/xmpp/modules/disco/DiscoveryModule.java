/*
 * Stand-in for tigase jaxmpp (not served from Maven): service discovery items (XEP-0030). This
 * app's build reads two more attributes of an item that its server adds for room occupants and
 * affiliation lists: "affiliation", and an "extend" child with the user's profile.
 */
package tigase.jaxmpp.core.client.xmpp.modules.disco;

import java.util.ArrayList;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class DiscoveryModule extends AbstractModule {

    public static final String ITEMS_XMLNS = "http://jabber.org/protocol/disco#items";

    public static class Item {
        private JID jid;
        private String name;
        private String node;
        private Affiliation affiliation;
        private Element extend;

        public JID getJid() {
            return jid;
        }

        public void setJid(JID jid) {
            this.jid = jid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        /** The item's affiliation; none when the server gave none. */
        public Affiliation getAffiliation() {
            return affiliation;
        }

        public void setAffiliation(Affiliation affiliation) {
            this.affiliation = affiliation;
        }

        /** The item's "extend" child; null when it has none. */
        public Element getExtend() {
            return extend;
        }

        public void setExtend(Element extend) {
            this.extend = extend;
        }

        /**
         * Reads one item element. The name is the "name" attribute, or "nick" (the form of the
         * MUC admin lists).
         */
        public static Item parse(Element el) throws XMLException {
            Item item = new Item();
            String jid = el.getAttribute("jid");
            item.setJid(jid == null ? null : JID.jidInstance(jid));
            String name = el.getAttribute("name");
            item.setName(name != null ? name : el.getAttribute("nick"));
            item.setNode(el.getAttribute("node"));
            item.setAffiliation(Affiliation.parse(el.getAttribute("affiliation")));
            item.setExtend(el.getFirstChild("extend"));
            return item;
        }

        /** The item children of a query element. */
        public static ArrayList<Item> parseAll(Element query) throws XMLException {
            ArrayList<Item> items = new ArrayList<Item>();
            if (query != null) {
                for (Element el : query.getChildren("item")) {
                    items.add(parse(el));
                }
            }
            return items;
        }
    }

    /** Answer to getItems: the items of the queried JID and node. */
    public static abstract class DiscoItemsAsyncCallback implements AsyncCallback {

        public abstract void onInfoReceived(String node, ArrayList<Item> items) throws XMLException;

        @Override
        public void onSuccess(Stanza responseStanza) throws JaxmppException {
            Element query = responseStanza.getChildrenNS("query", ITEMS_XMLNS);
            onInfoReceived(query == null ? null : query.getAttribute("node"), Item.parseAll(query));
        }
    }

    public void getItems(JID jid, AsyncCallback callback) throws XMLException, JaxmppException {
        getItems(jid, null, callback);
    }

    /** Asks the items of a JID (and node); the answer goes to the callback. */
    public void getItems(JID jid, String node, AsyncCallback callback) throws XMLException, JaxmppException {
        IQ iq = IQ.createIQ();
        iq.setType(StanzaType.get);
        iq.setTo(jid);
        Element query = new DefaultElement("query", null, ITEMS_XMLNS);
        if (node != null) {
            query.setAttribute("node", node);
        }
        iq.addChild(query);
        context.getWriter().write(iq, callback);
    }
}
