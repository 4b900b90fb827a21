package com.ds.xmpp.extend.node;

import java.io.Serializable;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

/**
 * One received room message as the services hand it on: the sender's nickname (uuid), the body,
 * the time it came, its parsed extend payload, the sender's affiliation in the room and an
 * optional broadcast node. Sent in broadcast intents, so Serializable.
 */
public class ExtendMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String body;
    private long time;
    private Extend extend;
    private Affiliation affiliation;
    private BroadcastMsg broadcastMsg;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Extend getExtend() {
        return extend;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public Affiliation getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation;
    }

    public BroadcastMsg getBroadcastMsg() {
        return broadcastMsg;
    }

    public void setBroadcastMsg(BroadcastMsg broadcastMsg) {
        this.broadcastMsg = broadcastMsg;
    }

    @Override
    public String toString() {
        return "ExtendMsg{" +
                "uuid='" + uuid + '\'' +
                ", body='" + body + '\'' +
                ", time=" + time +
                ", affiliation=" + affiliation +
                '}';
    }
}
