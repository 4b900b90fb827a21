/*
 * Base task holding a key and one optional callback. notifyProgress passes its current and total
 * arguments to the callback in (key, total, current) order, and does nothing until setCallback
 * supplies a callback.
 */
package com.quadara.elnolin.android.mediaservice;

public abstract class ProgressTaskImpl implements IProgressRequest<Boolean> {


    private String key;
    private IProgressCallback mCallbacks;


    public ProgressTaskImpl(String _id) {
        this.key = _id;
    }

    protected void notifyProgress( long current, long total){
        if (mCallbacks != null)
            mCallbacks.onProgressStateChange(key, total, current);
    }

    void setCallback(IProgressCallback callback){
        mCallbacks = callback;
    }
}
