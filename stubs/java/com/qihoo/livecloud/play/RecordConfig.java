/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the options of
 * recording what a player plays to a file (size, bit rates, frame rate).
 */
package com.qihoo.livecloud.play;

public class RecordConfig {

    private int width;
    private int height;
    private int videoBitrate;
    private int audioBitrate;
    private int fps;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getVideoBitrate() { return videoBitrate; }
    public void setVideoBitrate(int videoBitrate) { this.videoBitrate = videoBitrate; }
    public int getAudioBitrate() { return audioBitrate; }
    public void setAudioBitrate(int audioBitrate) { this.audioBitrate = audioBitrate; }
    public int getFps() { return fps; }
    public void setFps(int fps) { this.fps = fps; }
}
