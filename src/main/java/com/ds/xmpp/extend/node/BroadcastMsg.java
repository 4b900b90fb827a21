/*
 * Holds a broadcast notice read from a message stanza: a type attribute plus the text of an
 * optional content child.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

public class BroadcastMsg implements INode<BroadcastMsg> {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public ExtendElement toElement() throws XMLException {
        return null;
    }

    @Override
    public BroadcastMsg parser(Element element) throws XMLException {
        setType(element.getAttribute("type"));
        // With no content child, content stays null while type is still set.
        Element content = element.getFirstChild("content");
        if(content != null){
            setContent(content.getValue());
        }
        return this;
    }

    /**
     * Looks for a broadcast child in the message and parses it into a new BroadcastMsg, leaving
     * this one untouched; returns null when the stanza has no broadcast child.
     */
    public final BroadcastMsg parser(Message stanza) throws XMLException {
        Element broadcast = stanza.getFirstChild("broadcast");
        return broadcast != null ? new BroadcastMsg().parser(broadcast) : null;
    }
}
