/*
 * Bundles the optional device, user and message parts of an extend element, writing each present
 * part as a child and reading them back by child name.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public class Extend implements INode<Extend> {

    private Device device;
    /**
     * Starts as an empty user, so toElement writes a user child unless setUser(null) has been
     * called.
     */
    private XmppUser user = new XmppUser();
    private Msg msg;
    /**
     * Not written by toElement; parser copies it onto the parsed user, so it must be set before
     * parser runs if the user is to carry it.
     */
    private Affiliation affiliation;

    public XmppUser getUser() {
        return user;
    }

    public void setUser(XmppUser user) {
        this.user = user;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Affiliation getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation;
    }

    @Override
    public ExtendElement toElement() throws XMLException {
        ExtendElement extend = new ExtendElement("extend");
        if(device != null){
            extend.addChild(device.toElement());
        }
        if(user != null){
            extend.addChild(user.toElement());
        }
        if(msg != null){
            extend.addChild(msg.toElement());
        }
        return extend;
    }

    @Override
    public Extend parser(Element stanza) throws XMLException {
        // A null element leaves the object unchanged, so callers can pass an absent extend child.
        if(stanza == null){
            return this;
        }
        // Unknown children are skipped, and if a name repeats, the last one wins.
        for(Element child:stanza.getChildren()){
            if("user".equals(child.getName())){
                XmppUser user = new XmppUser().parser(child);
                user.setAffiliation(affiliation);
                setUser(user);
            }else if("msg".equals(child.getName())){
                // The message part is read into a Msg constructed with argument 0.
                setMsg(new Msg(0).parser(child));
            }else if("device".equals(child.getName())){
                setDevice(new Device().parser(child));
            }
        }
        return this;
    }
}
