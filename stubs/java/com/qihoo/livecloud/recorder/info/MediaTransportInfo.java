/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the sending statistics of a publish session.
 */
package com.qihoo.livecloud.recorder.info;

public class MediaTransportInfo {

    private int queue_length;
    private int video_Iframes_dropped;
    private int video_Pframes_dropped;
    private int video_Bframes_dropped;

    public MediaTransportInfo() {
    }

    public MediaTransportInfo(int queueLength, int iDropped, int pDropped, int bDropped) {
        queue_length = queueLength;
        video_Iframes_dropped = iDropped;
        video_Pframes_dropped = pDropped;
        video_Bframes_dropped = bDropped;
    }

    public int getQueue_length() { return queue_length; }
    public int getVideo_Iframes_dropped() { return video_Iframes_dropped; }
    public int getVideo_Pframes_dropped() { return video_Pframes_dropped; }
    public int getVideo_Bframes_dropped() { return video_Bframes_dropped; }
}
