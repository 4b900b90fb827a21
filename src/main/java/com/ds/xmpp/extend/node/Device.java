/*
 * Maps a device element whose text is the OS name and whose version attribute is an integer, in
 * both directions.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Device implements INode<Device> {

    private int version;
    private String os;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    @Override
    public ExtendElement toElement() throws XMLException {
        ExtendElement node = new ExtendElement("device", os);
        node.setAttribute("version", String.valueOf(version));
        return node;
    }

    @Override
    public Device parser(Element stanza) throws XMLException {
        String versionText = stanza.getAttribute("version");
        try{
            // A missing or non-numeric version such as "abc" makes Integer.valueOf throw and is
            // stored as 0, while "12" is stored as 12.
            setVersion(Integer.valueOf(versionText));
        }catch(Exception e){
            setVersion(0);
        }
        setOs(stanza.getValue());
        return this;
    }
}
