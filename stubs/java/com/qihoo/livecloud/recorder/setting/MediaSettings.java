/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the capture and encoding parameters of a recorder session.
 */
package com.qihoo.livecloud.recorder.setting;

public class MediaSettings implements BaseSettings {

    private int inputVideoFormat;
    private int outputVideoFormat;
    private int annexB;
    private int sourceWidth;
    private int sourceHeight;
    private int codecWidth;
    private int codecHeight;
    private int rotate;
    private int cropMode;
    private int avgBitrate;
    private int peekBitrate;
    private int fps;
    private int IDRInterval;
    private int inputAudioFormat;
    private int outputAudioFormat;
    private int sampleRate;
    private int sampleDepth;
    private int channelConfig;
    private int targetBitrate;

    public int getInputVideoFormat() { return inputVideoFormat; }
    public void setInputVideoFormat(int v) { inputVideoFormat = v; }
    public int getOutputVideoFormat() { return outputVideoFormat; }
    public void setOutputVideoFormat(int v) { outputVideoFormat = v; }
    public int getAnnexB() { return annexB; }
    public void setAnnexB(int v) { annexB = v; }
    public int getSourceWidth() { return sourceWidth; }
    public void setSourceWidth(int v) { sourceWidth = v; }
    public int getSourceHeight() { return sourceHeight; }
    public void setSourceHeight(int v) { sourceHeight = v; }
    public int getCodecWidth() { return codecWidth; }
    public void setCodecWidth(int v) { codecWidth = v; }
    public int getCodecHeight() { return codecHeight; }
    public void setCodecHeight(int v) { codecHeight = v; }
    public int getRotate() { return rotate; }
    public void setRotate(int v) { rotate = v; }
    public int getCropMode() { return cropMode; }
    public void setCropMode(int v) { cropMode = v; }
    public int getAvgBitrate() { return avgBitrate; }
    public void setAvgBitrate(int v) { avgBitrate = v; }
    public int getPeekBitrate() { return peekBitrate; }
    public void setPeekBitrate(int v) { peekBitrate = v; }
    public int getFps() { return fps; }
    public void setFps(int v) { fps = v; }
    public int getIDRInterval() { return IDRInterval; }
    public void setIDRInterval(int v) { IDRInterval = v; }
    public int getInputAudioFormat() { return inputAudioFormat; }
    public void setInputAudioFormat(int v) { inputAudioFormat = v; }
    public int getOutputAudioFormat() { return outputAudioFormat; }
    public void setOutputAudioFormat(int v) { outputAudioFormat = v; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int v) { sampleRate = v; }
    public int getSampleDepth() { return sampleDepth; }
    public void setSampleDepth(int v) { sampleDepth = v; }
    public int getChannelConfig() { return channelConfig; }
    public void setChannelConfig(int v) { channelConfig = v; }
    public int getTargetBitrate() { return targetBitrate; }
    public void setTargetBitrate(int v) { targetBitrate = v; }

    @Override
    public String toString() {
        return "MediaSettings{source=" + sourceWidth + "x" + sourceHeight + ", codec=" + codecWidth + "x" + codecHeight
                + ", rotate=" + rotate + ", fps=" + fps + ", avgBitrate=" + avgBitrate + ", sampleRate=" + sampleRate + "}";
    }
}
