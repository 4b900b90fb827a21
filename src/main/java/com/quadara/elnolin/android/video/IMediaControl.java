/*
 * Adds release and a playback event callback to the platform MediaPlayerControl. Each callback
 * receives the control that raised the event.
 */
package com.quadara.elnolin.android.video;

import android.widget.MediaController;

public interface IMediaControl extends MediaController.MediaPlayerControl {
    void release();

    void setMediaCallback(IMediaCallback listener);


    interface IMediaCallback{
        void onPlayPrepare(IMediaControl control);
        void onPlayStart(IMediaControl control);
        void onPlayPause(IMediaControl control);
        void onPlayComplete(IMediaControl control);
        void onPlayRelease(IMediaControl control);
        void onPlayError(IMediaControl control);
    }


}
