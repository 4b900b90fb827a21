/*
 * Holds a chat user's profile as strings plus an MUC affiliation, and maps it to and from a user
 * element with one child per profile field. toElement writes every string field as a child, even
 * when its value is null. parser fills only the fields whose child names it recognises. A round
 * trip keeps the string fields but not the affiliation, which travels outside the element and is
 * set by Extend.parser.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public class XmppUser implements INode<XmppUser> {

    private String uid;
    private String username;
    private String nick;
    private String headimg;
    private String level;
    /**
     * Never serialised into the element; it is filled from outside, for example by Extend.parser.
     */
    private Affiliation affiliation;
    private String sex;
    private String rank;
    private String verified_anchor;
    private String status;
    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Affiliation getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the same username value as getUsername.
     */
    public String getXmpp_username() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    @Override
    public ExtendElement toElement() throws XMLException {
        // Children are written in a fixed order and affiliation is left out; what a null value
        // produces in the element depends on ExtendElement.
        ExtendElement element = new ExtendElement("user");
        element.addChild(new ExtendElement("uid", uid));
        element.addChild(new ExtendElement("username", username));
        element.addChild(new ExtendElement("nick", nick));
        element.addChild(new ExtendElement("headimg", headimg));
        element.addChild(new ExtendElement("level", level));
        element.addChild(new ExtendElement("sex", sex));
        element.addChild(new ExtendElement("rank", rank));
        element.addChild(new ExtendElement("status", status));
        element.addChild(new ExtendElement("signature", signature));
        element.addChild(new ExtendElement("verified_anchor", verified_anchor));
        return element;
    }

    @Override
    public XmppUser parser(Element stanza) throws XMLException {
        // Child order does not matter: unknown names are ignored, fields with no matching child
        // keep their earlier values, and a repeated name leaves its last value.
        for(Element child:stanza.getChildren()){
            if("uid".equals(child.getName())){
                setUid(child.getValue());
            }else if("username".equals(child.getName())){
                setUsername(child.getValue());
            }else if("nick".equals(child.getName())){
                setNick(child.getValue());
            }else if("headimg".equals(child.getName())){
                setHeadimg(child.getValue());
            }else if("level".equals(child.getName())){
                setLevel(child.getValue());
            }else if("sex".equals(child.getName())){
                setSex(child.getValue());
            }else if("rank".equals(child.getName())){
                setRank(child.getValue());
            }else if("status".equals(child.getName())){
                setStatus(child.getValue());
            }else if("signature".equals(child.getName())){
                setSignature(child.getValue());
            }else if("verified_anchor".equals(child.getName())){
                setVerified_anchor(child.getValue());
            }
        }
        return this;
    }

    public String getVerified_anchor() {
        return verified_anchor;
    }

    public void setVerified_anchor(String verified_anchor) {
        this.verified_anchor = verified_anchor;
    }

    @Override
    public String toString() {
        // Includes affiliation, unlike toElement, so a logged user shows every field.
        return "XmppUser{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nick='" + nick + '\'' +
                ", headimg='" + headimg + '\'' +
                ", level='" + level + '\'' +
                ", affiliation=" + affiliation +
                ", sex='" + sex + '\'' +
                ", rank='" + rank + '\'' +
                ", verified_anchor='" + verified_anchor + '\'' +
                ", status='" + status + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
