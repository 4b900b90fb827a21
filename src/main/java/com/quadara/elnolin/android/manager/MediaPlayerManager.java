/*
 * Creates MediaPlayers and releases them off the calling thread: release posts stop, reset and
 * release to one shared "media_stop" background thread.
 */
package com.quadara.elnolin.android.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

public class MediaPlayerManager {
    private static HandlerThread mHandlerThread;
    private static Handler handler;
    public static MediaPlayer createMediaPlayer(String filePath){
        return new MediaPlayer();
    }

    public static void release(MediaPlayer mediaPlayer){
            // The thread is started on first use and again if it has died; posted releases run one
            // at a time in posting order.
            if (mHandlerThread == null || !mHandlerThread.isAlive()){
                mHandlerThread = new HandlerThread("media_stop");
                mHandlerThread.start();
                handler = new Handler(mHandlerThread.getLooper());
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                }
            });
    }
}
