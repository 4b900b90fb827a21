/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): a TextureView a
 * player draws into. The stand-in draws nothing; it keeps its player, handle and paused state.
 */
package com.qihoo.livecloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.qihoo.livecloud.LiveCloudPlayer;

public class TexturePlayView extends TextureView {

    private LiveCloudPlayer mPlayer;
    private int mHandle;
    private boolean mPaused;
    private boolean mPlaying;
    private long mLastFrame;

    public TexturePlayView(Context context) {
        super(context);
    }

    public TexturePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiveCloudPlayer(LiveCloudPlayer player) {
        mPlayer = player;
    }

    public void setHandle(int handle) {
        mHandle = handle;
    }

    public void on_play() {
        mPlaying = true;
        mPaused = false;
    }

    public void pauseSurface() {
        mPaused = true;
    }

    public void resumeSurface() {
        mPaused = false;
    }

    /** A frame is ready to draw; the stand-in only notes when it came. */
    public void render_proc(long msgId, long value) {
        if (!mPaused) {
            mLastFrame = value;
        }
    }

    public boolean isPaused() {
        return mPaused;
    }
}
