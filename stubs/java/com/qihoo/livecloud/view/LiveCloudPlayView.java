/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the view a live
 * player draws into. The stand-in draws nothing; it remembers the player handle and whether it
 * renders.
 */
package com.qihoo.livecloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;

public class LiveCloudPlayView extends FrameLayout implements ILiveCloudDisplay {

    private int mHandle;
    private boolean mRendering;

    public LiveCloudPlayView(Context context) {
        super(context);
    }

    public LiveCloudPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHandle(int handle) {
        mHandle = handle;
    }

    public int getHandle() {
        return mHandle;
    }

    @Override
    public void startRender() {
        mRendering = true;
    }

    @Override
    public void stopRender() {
        mRendering = false;
    }

    public boolean isRendering() {
        return mRendering;
    }
}
