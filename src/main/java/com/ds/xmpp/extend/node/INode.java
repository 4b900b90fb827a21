package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import java.io.Serializable;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

/**
 * A payload node carried inside the "extend" element of room stanzas. toElement writes the node,
 * parser reads it back into this instance and returns it. Nodes travel in intents and bundles, so
 * they are Serializable.
 */
public interface INode<T> extends Serializable {

    ExtendElement toElement() throws XMLException;

    T parser(Element element) throws XMLException;
}
