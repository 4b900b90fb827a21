/*
 * Forwards each message to an IHandler held only through a weak reference, so queued messages do
 * not keep the receiver reachable. Messages arriving after it is collected are dropped.
 */
package com.quadara.elnolin.android.camera;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<IHandler> mWeakRef;

    public WeakHandler(IHandler h) {
        mWeakRef = new WeakReference<>(h);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mWeakRef == null) {
            return;
        }
        IHandler ref = mWeakRef.get();
        if (ref != null) {
            ref.handleMessage(msg);
        }
    }

    /**
     * Returns null once the receiver has been garbage collected.
     */
    public IHandler getWeakRef() {
        if (mWeakRef == null) {
            return null;
        }
        return mWeakRef.get();
    }

    public interface IHandler {
        void handleMessage(Message msg);
    }
}
