/*
 * Plays one video path on this TextureView with a MediaPlayer, and exposes the
 * MediaController.MediaPlayerControl calls for it. setUri stores the path and discards any current
 * player. start then builds a player lazily, wraps the current SurfaceTexture in a Surface and
 * prepares it asynchronously. onPrepared starts playback, notifies the caller's listener and fits
 * the frame into the view. The surface-texture callbacks rebind a fresh Surface whenever the
 * texture appears or changes, and detach it when the texture is destroyed; isPreparing keeps start
 * from treating a player as ready while its preparation is still pending.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.quadara.elnolin.android.utils.Logger;

import java.io.IOException;

public class VideoNewView extends TextureView implements MediaController.MediaPlayerControl, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener {
    /**
     * Null whenever there is no player. start creates it, and setUri, release and a failed
     * setDataSource set it back to null.
     */
    public MediaPlayer mMediaPlayer;
    private MediaPlayer.OnCompletionListener listener;
    private MediaPlayer.OnPreparedListener mListener;
    private MediaPlayer.OnSeekCompleteListener mSeekListener;
    private String path;
    /**
     * getDuration returns only this value, which is set through setDuration; the player's own
     * length is never read here.
     */
    private int duration;
    private Matrix matrix;
    private Surface mSurface;
    /**
     * True from prepareAsync until onPrepared runs, so a start call in that window does nothing
     * instead of starting an unprepared player.
     */
    private boolean isPreparing;

    public VideoNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        // The player may be created before the texture exists, in which case start skips
        // setSurface and this callback does the binding.
        if (mMediaPlayer != null) {
            if (mSurface != null) {
                // The old Surface is released before a new one wraps the texture, so only one
                // Surface is held at a time.
                mSurface.release();
            }
            mSurface = new Surface(surface);
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mMediaPlayer != null) {
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = new Surface(surface);
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            // The player is detached before the Surface is released so it is not left drawing into
            // a released Surface.
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs for each new frame, and each time releases the previous Surface and gives the
        // player a new one over the same texture.
        if (mMediaPlayer != null) {
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = new Surface(surface);
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        return super.onSaveInstanceState();
    }

    /**
     * Does not start playback; it drops the current player without stopping it, so the next start
     * builds a new one for this path.
     */
    public void setUri(String uri) {
        Log.i("video","setUri--->"+uri);
        this.path = uri;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mMediaPlayer = null;
        }
    }

    public void setVideoListener(MediaPlayer.OnCompletionListener listener, MediaPlayer.OnPreparedListener mListener) {
        this.listener = listener;
        this.mListener = mListener;
    }

    public void setOnSeekListener(MediaPlayer.OnSeekCompleteListener listener){
        mSeekListener = listener;
    }

    /**
     * Read only when start creates a player, so a change applies from the next player on.
     */
    private boolean isLooper = true;
    public void setLooper(boolean looper){
        isLooper = looper;
    }
    
    /**
     * An empty path makes this a no-op. The first call creates and prepares the player, and
     * playback begins later in onPrepared. A later call on a prepared player calls onPrepared
     * directly, which restarts it, notifies the listener again and reapplies the transform.
     */
    @Override
    public void start() {

        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                Log.i("video","path -->"+path);
                mMediaPlayer.setDataSource(path);
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // The texture is null until the view is laid out; in that case
                // onSurfaceTextureAvailable binds the player later.
                if (getSurfaceTexture() != null) {
                    mSurface = new Surface(getSurfaceTexture());
                    mMediaPlayer.setSurface(mSurface);
                }
                mMediaPlayer.setLooping(isLooper);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Logger.e("error code is " + what + "," + extra);
                        // Returning false reports the error as unhandled, so MediaPlayer goes on
                        // to call the completion listener.
                        return false;
                    }
                });
                if (mSeekListener != null)
                mMediaPlayer.setOnSeekCompleteListener(mSeekListener);
                // Set before prepareAsync so the flag is already up when preparation is under way.
                isPreparing = true;
                mMediaPlayer.prepareAsync();
            } else if (!isPreparing) {
                onPrepared(mMediaPlayer);
            }

        } catch (IOException e) {
            Log.i("video","start err : "+e.getMessage());
            // Only setDataSource throws IOException here; the half-built player is discarded so
            // the next start retries from scratch.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Unlike setUri it stops the player first, and it keeps path so a later start can rebuild the
     * player.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mMediaPlayer = null;
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getCurrentPosition() {
        // Reports 0 while no player exists.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int i) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(i);
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer.getAudioSessionId();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null)
            listener.onCompletion(mp);
    }

    public void setVoice(float soundRate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(soundRate,soundRate);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Cleared first, so later start calls can resume this player through onPrepared.
        isPreparing = false;
        mp.start();
        if (mListener != null) {
            mListener.onPrepared(mp);
        }
        // The fit uses the size the prepared player reports, after playback has started.
        transformVideo(mp.getVideoWidth(), mp.getVideoHeight());

    }

    /**
     * TextureView stretches the frame to fill the view, so the matrix first undoes that, then
     * centres the frame and scales it to fit. For example, a 1080x1920 view and a 1920x1080 video
     * give x 0.5625 and y 1.78, so _x is 0.5625. preScale(1.78, 0.5625) restores 1920x1080, the
     * translate of (-420, 420) centres it, and postScale 0.5625 about (540, 960) leaves a centred
     * 1080x607.5 frame with bars above and below.
     */
    private void transformVideo(int videoWidth, int videoHeight) {
        // Without a measured size the ratios cannot be computed, so the current transform is left
        // as it is.
        if (getHeight() == 0 || getWidth() == 0) {
            return;
        }
        float x = (float) getWidth() / (float) videoWidth;
        float y = (float) getHeight() / (float) videoHeight;
        float _x = Math.min(x, y);

        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        // The offsets use integer division before any conversion to float, so odd differences lose
        // half a pixel.
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale((float) videoWidth / (float) getWidth(), (float) videoHeight / (float) getHeight());
        matrix.postScale(_x, _x, getWidth() / 2, getHeight() / 2);
        setTransform(matrix);
        postInvalidate();
    }

}
