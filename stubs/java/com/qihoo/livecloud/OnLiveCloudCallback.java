/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): what a
 * LiveCloudPlayer tells its user. The stand-in player calls these on the main thread.
 * onInfo what: LiveCloudPlayer.INFO_*; onDvRenderCb msg: LiveCloudPlayer.RENDER_*.
 */
package com.qihoo.livecloud;

import java.nio.ByteBuffer;

public interface OnLiveCloudCallback {

    void onPrepared();

    void onCompletion();

    void onBufferingUpdate(int state, int percent);

    void onSeekComplete();

    void onProgressChange(int total, int progress);

    void onSizeChanged(int width, int height);

    void onInfo(int what, long extra);

    void onError(int what, long extra);

    void onCacheDuration(long duration);

    void onCapMsg(int type, int width, int height, int bufSize, ByteBuffer buf, long times);

    void onUserDefineData(byte[] data);

    void onDvRenderCb(int handle, long msgId, long value);
}
