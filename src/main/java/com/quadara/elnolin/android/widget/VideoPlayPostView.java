/*
 * Shows a post's video as a thumbnail over a TextureView, with a progress indicator and a play
 * checkbox, all inflated from one layout. The checkbox state drives playback: start, pause,
 * setVideo and release set it, and onCheckedChanged either calls play or pauses. play gets a
 * player from MediaPlayerManager, prepares it asynchronously, loops it and, once prepared, plays
 * it muted in a fit-centre frame. onError re-prepares the same player up to 50 times before giving
 * up. IMediaCallback hears of start, prepare, pause, error and release.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.manager.MediaPlayerManager;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.video.IMediaControl;

public class VideoPlayPostView extends RelativeLayout implements MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, IMediaControl, MediaPlayer.OnBufferingUpdateListener, CompoundButton.OnCheckedChangeListener, MediaPlayer.OnErrorListener {


    private TextureView mTextureview;
    private ImageView mThumbnalImageView;
    private MediaPlayer mMediaPlayer;
    private String videoUrl;
    private String thumbnal;
    private View mProgress;
    private CheckBox mPlayCheckBox;
    private Surface mSurface;
    private Matrix matrix;
    long videoDuration;
    /**
     * Optional; every notification checks it for null first.
     */
    private IMediaCallback mCallback;

    public VideoPlayPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public VideoPlayPostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_video_newview, this);
        mTextureview = findViewById(R.id.textureview);
        mTextureview.setSurfaceTextureListener(this);
        mThumbnalImageView = findViewById(R.id.thumbnail);
        mProgress = findViewById(R.id.progress);
        mPlayCheckBox = findViewById(R.id.btn_play);
        mPlayCheckBox.setOnCheckedChangeListener(this);
        // The user cannot toggle the checkbox, so its state changes only through the calls in this
        // class.
        mPlayCheckBox.setClickable(false);
    }


    @Override
    public void setMediaCallback(IMediaCallback callback) {
        mCallback = callback;
    }

    /**
     * If the checkbox was checked, unchecking it first runs the pause branch of onCheckedChanged,
     * which also sends onPlayPause. Listeners pointing at this view are set again before the
     * player goes to MediaPlayerManager.release. onPlayRelease is sent only when a player existed,
     * but the prepare flag and the thumbnail are reset either way.
     */
    @Override
    public void release() {
        mPlayCheckBox.setChecked(false);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            MediaPlayerManager.release(mMediaPlayer);
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mMediaPlayer = null;
            if (mCallback != null) {
                mCallback.onPlayRelease(this);
            }
        }
        prepare = false;
        mThumbnalImageView.setVisibility(VISIBLE);
    }

    /**
     * Checking the box runs play through onCheckedChanged; if it is already checked, nothing
     * happens.
     */
    @Override
    public void start() {
        mPlayCheckBox.setChecked(true);

    }

    @Override
    public void pause() {
        mPlayCheckBox.setChecked(false);
    }

    @Override
    public int getDuration() {
        if (mMediaPlayer != null)
            return mMediaPlayer.getDuration();
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mMediaPlayer != null)
            return mMediaPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public void seekTo(int i) {
        if (mMediaPlayer != null)
            mMediaPlayer.seekTo(i);
    }

    /**
     * Binds only when both a player and a texture exist, and releases the previous Surface before
     * wrapping the texture again.
     */
    public void setMediaSurface() {
        if (mMediaPlayer != null && mTextureview.getSurfaceTexture() != null) {
            if (mSurface != null) {
                mSurface.release();

            }
            mSurface = new Surface(mTextureview.getSurfaceTexture());
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * A non-empty URL equal to the current one that is already playing only keeps the box checked
     * and returns. The same URL when not playing keeps the player and its prepare flag for reuse.
     * Any other URL, or an empty one, releases everything first. In the two cases that go on, the
     * thumbnail is shown again and the box is unchecked.
     */
    public void setVideo(String thumbnal, String videoUrl, long duration) {
        this.thumbnal = thumbnal;
        mProgress.setVisibility(GONE);
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.equals(this.videoUrl)) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mPlayCheckBox.setChecked(true);
                return;
            }
        } else {
            release();
        }
        this.videoUrl = videoUrl;
        mThumbnalImageView.setVisibility(VISIBLE);
        ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_NORMAL).displayImage(mThumbnalImageView, this.thumbnal);
        mPlayCheckBox.setChecked(false);
    }

    /**
     * Sends onPlayStart. A new player is given the URL and looped, and onPlayPrepare is sent
     * before preparation starts. An existing player that is already prepared is restarted through
     * onPrepared. In both paths the listeners are attached again, because pausing clears them.
     */
    protected void play() {
        if (mCallback != null) {
            mCallback.onPlayStart(this);
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayerManager.createMediaPlayer(videoUrl);
            try {
                mMediaPlayer.setDataSource(videoUrl);
                mProgress.setVisibility(VISIBLE);
                if (mCallback != null) {
                    mCallback.onPlayPrepare(this);
                }
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepareAsync();
                // The Surface is set after prepareAsync; if the texture is not ready yet,
                // onSurfaceTextureAvailable binds it later.
                setMediaSurface();
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.onPlayError(this);
                }
                release();
                return;
            }
        } else {
            mProgress.setVisibility(View.VISIBLE);
            // A player prepared in an earlier play sends no new prepared event, so onPrepared is
            // called directly to start it again.
            if (prepare) {
                onPrepared(mMediaPlayer);
            }
            setMediaSurface();

        }
        // Each play starts with a fresh budget of error retries.
        count = 0;
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mPlayCheckBox.setVisibility(GONE);

    }

    /**
     * On uncheck, all four listeners are removed after pausing, so callbacks that arrive while
     * paused, such as a finishing prepare, do not reach this view.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            play();
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.setOnBufferingUpdateListener(null);
                mMediaPlayer.setOnErrorListener(null);
            }
            mProgress.setVisibility(GONE);
            mPlayCheckBox.setVisibility(VISIBLE);
            if (mCallback != null) {
                mCallback.onPlayPause(this);
            }

        }
    }

    /**
     * Nothing happens on completion, since play always sets the player to loop.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Errors counted since the last play.
     */
    private int count = 0;

    /**
     * Errors 1 to 50 each reset the player and set it up again as play does: surface, looping,
     * listeners, data source and async prepare. The 51st error releases everything and sends
     * onPlayError. A failure during set-up releases without sending onPlayError. Both paths return
     * true, so the error counts as handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("mediaplay", "mediaplayer error " + what + "," + extra + "," + videoUrl);
        count++;
        if (count > 50) {
            release();
            if (mCallback != null) {
                mCallback.onPlayError(this);
            }
            return true;
        } else {
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.reset();
                    setMediaSurface();
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.setOnCompletionListener(this);
                    mMediaPlayer.setOnErrorListener(this);
                    mMediaPlayer.setOnBufferingUpdateListener(this);
                    mMediaPlayer.setDataSource(videoUrl);
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    release();
                }
            }
        }
        return true;
    }

    /**
     * True once the current player has been prepared, and false again after release; play relies
     * on it to resume without a new prepare.
     */
    private boolean prepare = false;

    /**
     * The flag is set before anything that can throw, and any exception is ignored.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            prepare = true;
            Log.i("mediaplayer", "mediaplay onPrepared");
            transformVideo(mp.getVideoWidth(), mp.getVideoHeight());
            mThumbnalImageView.setVisibility(GONE);
            mProgress.setVisibility(GONE);
            // Playback is always muted in both channels.
            mp.setVolume(0f, 0f);
            mp.start();
        } catch (Exception e) {
        }

    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mMediaPlayer != null) {
            setMediaSurface();
            transformVideo(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mMediaPlayer != null) {
            setMediaSurface();
            transformVideo(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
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

    }

    private void transformVideo(int videoWidth, int videoHeight) {
        // The video size is 0 before the player is prepared, which the surface callbacks can hit,
        // so the fit is skipped.
        if (getHeight() == 0 || getWidth() == 0 || videoHeight == 0 || videoWidth == 0) {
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
        // The translation uses integer division, as in the matching fit elsewhere in this package.
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale((float) videoWidth / (float) getWidth(), (float) videoHeight / (float) getHeight());
        matrix.postScale(_x, _x, getWidth() / 2, getHeight() / 2);
        // The sizes come from this layout rather than the inner texture view, and the matrix is
        // applied to the texture view.
        mTextureview.setTransform(matrix);
        postInvalidate();
    }

    /**
     * Every capability query below reports false, and the audio session and buffer percentage
     * report 0.
     */
    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

}
