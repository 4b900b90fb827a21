package com.ds.xmpp.extend.node;

import com.ds.xmpp.extend.dm.XmppGift;
import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

/**
 * The "msg" child of an extend element: the kind of a room message in its "type" attribute, and
 * for a gift message (type 1) the "gift" child.
 * Types as the live screens read them: 0 text, 1 gift, 2 like, 3 follow, 4 star, 8 barrage.
 */
public class Msg implements INode<Msg> {

    private int type;
    private XmppGift gift;

    public Msg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public XmppGift getGift() {
        return gift;
    }

    public void setGift(XmppGift gift) {
        this.gift = gift;
    }

    @Override
    public ExtendElement toElement() throws XMLException {
        ExtendElement element = new ExtendElement("msg");
        element.setAttribute("type", String.valueOf(type));
        // Only a gift that was set is written.
        if (gift != null) {
            element.addChild(gift.toElement());
        }
        return element;
    }

    @Override
    public Msg parser(Element element) throws XMLException {
        // A missing or non-numeric type leaves the type this Msg was made with.
        String typeText = element.getAttribute("type");
        try {
            setType(Integer.parseInt(typeText));
        } catch (Exception e) {
        }
        Element giftElement = element.getFirstChild("gift");
        if (giftElement != null) {
            setGift(new XmppGift().parser(giftElement));
        }
        return this;
    }
}
