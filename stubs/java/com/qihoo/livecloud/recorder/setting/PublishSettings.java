/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): where and how a recorder session publishes.
 */
package com.qihoo.livecloud.recorder.setting;

public class PublishSettings implements BaseSettings {

    private int max_retry;
    private String sid;
    private String rtmpPushAddr;
    private int mp;
    private int onlyToFile;
    private String mp4FileName;
    private int mp4Optimize;

    public int getMax_retry() { return max_retry; }
    public void setMax_retry(int v) { max_retry = v; }
    public String getSid() { return sid; }
    public void setSid(String v) { sid = v; }
    public String getRtmpPushAddr() { return rtmpPushAddr; }
    public void setRtmpPushAddr(String v) { rtmpPushAddr = v; }
    public int getMp() { return mp; }
    public void setMp(int v) { mp = v; }
    public int getOnlyToFile() { return onlyToFile; }
    public void setOnlyToFile(int v) { onlyToFile = v; }
    public String getMp4FileName() { return mp4FileName; }
    public void setMp4FileName(String v) { mp4FileName = v; }
    public int getMp4Optimize() { return mp4Optimize; }
    public void setMp4Optimize(int v) { mp4Optimize = v; }

    @Override
    public String toString() {
        return "PublishSettings{sid=" + sid + ", rtmpPushAddr=" + rtmpPushAddr + ", max_retry=" + max_retry
                + ", onlyToFile=" + onlyToFile + ", mp4FileName=" + mp4FileName + "}";
    }
}
