/*
 * A Handler that passes each message to an IHandler it holds only weakly, so queued messages do
 * not keep that receiver reachable.
 */
package com.qihoo.livecloudrefactor.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<IHandler> mWeakRef;

    public interface IHandler {
        void handleMessage(Message msg);
    }

    public WeakHandler(IHandler handler) {
        mWeakRef = new WeakReference<IHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == mWeakRef) {
            return;
        }

        IHandler handler = mWeakRef.get();
        // Once the receiver has been garbage-collected, messages are dropped without notice.
        if (null != handler) {
            handler.handleMessage(msg);
        }
    }

    public IHandler getWeakRef() {
        if (null == mWeakRef) {
            return null;
        }

        return mWeakRef.get();
    }
}
