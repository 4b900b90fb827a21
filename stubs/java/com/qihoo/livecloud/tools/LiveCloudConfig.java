/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the identity of
 * one play or publish session (channel, user, session, stream name...) that the players and
 * recorders report with.
 */
package com.qihoo.livecloud.tools;

public class LiveCloudConfig {

    private String cid;
    private String uid;
    private String ver;
    private String bid;
    private String mid;
    private String net;
    private String sid;
    private String sn;
    private String ts;
    private String sign;

    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getBid() { return bid; }
    public void setBid(String bid) { this.bid = bid; }
    public String getMid() { return mid; }
    public void setMid(String mid) { this.mid = mid; }
    public String getNet() { return net; }
    public void setNet(String net) { this.net = net; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getTs() { return ts; }
    public void setTs(String ts) { this.ts = ts; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }

    @Override
    public String toString() {
        return "LiveCloudConfig{cid=" + cid + ", uid=" + uid + ", sid=" + sid + ", sn=" + sn + "}";
    }
}
