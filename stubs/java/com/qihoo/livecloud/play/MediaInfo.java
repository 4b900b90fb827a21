/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): what JPlayer
 * reads of a media file.
 */
package com.qihoo.livecloud.play;

public class MediaInfo {

    public long duration;
    public int width;
    public int height;

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
