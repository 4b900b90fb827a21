/*
 * Plays one video URL on a TextureView inside a layout with a thumbnail, loading spinner,
 * play/pause checkbox, mute checkbox, time label and seek bar. The play checkbox is the central
 * switch: checking it, by a tap or through start(), checks the network and plays or asks about
 * mobile data, and unchecking it pauses. play() creates the MediaPlayer and prepares it
 * asynchronously. onPrepared fits and starts the video and begins a 200 ms Handler loop that moves
 * the seek bar, and onError re-prepares the same source up to a limit. isAuto marks checkbox
 * changes made by code so they send no analytics, and release() drops the player and resets the
 * UI.
 */
package com.quadara.elnolin.android.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.dialog.NewMessageDialogFragment;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.manager.MediaPlayerManager;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.TimestampUtils;

public class VideoPlayView extends RelativeLayout implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        TextureView.SurfaceTextureListener, CompoundButton.OnCheckedChangeListener, IMediaControl {
    /**
     * Message codes for mHandler: hide the control bar and play button, or refresh the seek bar
     * from the player position.
     */
    private static final int HIDE_CTL_BAR = 1;
    private static final int UPDATE_SEEKBAR = 0;
    private static final String TAG = "VideoPlayView";
    private String videoUrl;

    private String thumbnal;
    private CheckBox mPlayCheckBox;
    private CheckBox mVoiceVolme;
    private TextView mTimeDurationText;
    private TextureView mTextureview;

    private View mControlView;
    private SeekBar mSeekbar;
    private ImageView mThumbnalImageView;
    private MediaPlayer mMediaPlayer;
    private View mProgress;
    /**
     * True from onPrepared until release(); lets play() restart an existing player without
     * preparing it again.
     */
    private boolean prepare = false;
    /**
     * Errors since the last successful prepare; onPrepared sets it back to zero.
     */
    private int errCount = 0;
    /**
     * Total length in seconds, shown in the time label while not playing; set by setVideo and
     * replaced from the player in onPrepared.
     */
    private long videoDuration = 0;
    private Matrix matrix;
    /**
     * Total length in milliseconds; it is the seek bar maximum, so seek bar progress is in
     * milliseconds too.
     */
    private int mVideoTime = 0;
    /**
     * Set just before code changes the play checkbox, so onCheckedChanged clears it and sends no
     * click analytics for that change.
     */
    private boolean isAuto;
    /**
     * The mobile data dialog while it is open; non-null blocks a second dialog.
     */
    private DialogFragment mFragmetns;
    private IMediaControl.IMediaCallback mCallback;
    /**
     * The Surface currently given to the player, kept so it can be released when replaced.
     */
    private Surface mSurface;

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * UPDATE_SEEKBAR reposts itself every 200 ms while a player exists; the loop ends when the
     * pause path, seek dragging or release() removes the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_SEEKBAR: {
                    if (mMediaPlayer != null) {
                        int position = mMediaPlayer.getCurrentPosition();
                        Log.i("vv", "position : " + position);
                        // Label shows whole seconds, e.g. 65400 ms becomes 65.
                        if (mSeekbar.getProgress() != position) {
                            mSeekbar.setProgress(position);
                            mTimeDurationText.setText(TimestampUtils.getVideoTimeStr(position / 1000));
                        }
                        mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 200);
                    }
                    break;
                }
                case HIDE_CTL_BAR:
                    mControlView.setVisibility(View.GONE);
                    mPlayCheckBox.setVisibility(View.GONE);
                    break;
            }

        }
    };

    /**
     * Inflates the layout into this view and wires the listeners; the control bar starts hidden.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_video_play, this);
        mTextureview = (TextureView) findViewById(R.id.textureview);
        mThumbnalImageView = (ImageView) findViewById(R.id.thumbnail);
        mControlView = findViewById(R.id.layout_action);
        mProgress = findViewById(R.id.progress);
        mTextureview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while the play button is already shown or the spinner is
                // visible; without a player only the play button appears.
                boolean show = mPlayCheckBox.getVisibility() == GONE && mProgress.getVisibility() != VISIBLE;
                if (show) {
                    mPlayCheckBox.setVisibility(View.VISIBLE);
                    if (mMediaPlayer == null) {
                        return;
                    }
                    if (mControlView.getVisibility() == View.GONE) {
                        mControlView.setVisibility(View.VISIBLE);
                        // The shown bar hides itself after 3 seconds through HIDE_CTL_BAR.
                        mHandler.sendEmptyMessageDelayed(HIDE_CTL_BAR, 3000);
                    }
                }

            }
        });
        mPlayCheckBox = (CheckBox) findViewById(R.id.btn_play);
        mPlayCheckBox.setOnCheckedChangeListener(this);
        mVoiceVolme = (CheckBox) mControlView.findViewById(R.id.btn_voice);
        // Mute applies at once only if a player exists; onPrepared applies the checkbox state
        // again for a player made later.
        mVoiceVolme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMediaPlayer != null) {
                    if (isChecked) {
                        mMediaPlayer.setVolume(0, 0);
                    } else {
                        mMediaPlayer.setVolume(1, 1);
                    }
                }
            }
        });
        mTextureview.setSurfaceTextureListener(this);
        mTimeDurationText = (TextView) findViewById(R.id.txt_video_time);
        mSeekbar = (SeekBar) mControlView.findViewById(R.id.seekbar);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress calls from the Handler loop report fromUser
                // false and so cause no seek.
                if (fromUser && mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                    int position = mMediaPlayer.getCurrentPosition();
                    mTimeDurationText.setText(TimestampUtils.getVideoTimeStr(position / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Clears both the seek loop and any pending hide, so the bar neither jumps nor
                // disappears while dragging.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.removeMessages(UPDATE_SEEKBAR);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the hide timer, and resumes the seek loop only if the player is
                // playing.
                mHandler.sendEmptyMessageDelayed(HIDE_CTL_BAR, 3000);
                if (mMediaPlayer == null) {
                    return;
                }
                if (mMediaPlayer.isPlaying()) {
                    mHandler.sendEmptyMessage(UPDATE_SEEKBAR);
                }
            }
        });
        mControlView.setVisibility(View.GONE);
    }


    /**
     * Up to 50 errors re-prepare the same URL on the same player; the 51st shows a toast, releases
     * and reports onPlayError. Returning true marks the error handled, so MediaPlayer does not go
     * on to call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(TAG, "mp:" + mp.hashCode() + " onError " + what + "," + extra + "," + videoUrl);
        errCount++;
        if (errCount > 50) {
            UtilsFactory.tools().showToast(R.string.videoerror);
            release();
            if (mCallback != null) {
                mCallback.onPlayError(this);
            }
        } else {
            // retry with the same source until the error limit is reached
            if (mMediaPlayer != null) {
                try {
                    try {
                        mMediaPlayer.stop();
                    } catch (IllegalStateException ignored) {
                        // stop() is not allowed in the error state; reset() below recovers the player
                    }
                    // reset() returns the player to its idle state so the data source, surface and
                    // listeners can be set again.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(videoUrl);
                    setMediaSurface();
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.setOnCompletionListener(this);
                    mMediaPlayer.setOnErrorListener(this);
                    mMediaPlayer.setOnBufferingUpdateListener(this);
                    // A successful retry ends in onPrepared, which sets errCount back to zero.
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Logger.e(e);
                    UtilsFactory.tools().showToast(R.string.videoerror);
                    release();
                    if (mCallback != null) {
                        mCallback.onPlayError(this);
                    }
                }
            }
        }
        return true;
    }

    /**
     * With no player, builds one and prepares it asynchronously, showing the spinner until
     * onPrepared. With an existing prepared player, calls onPrepared directly, which starts it
     * again. An existing unprepared player is left to finish preparing. A setup failure reports
     * onPlayError and releases, and the play button stays as release() leaves it.
     */
    protected void play() {
        if (mMediaPlayer == null) {
            try {
                mMediaPlayer = MediaPlayerManager.createMediaPlayer(videoUrl);
                Logger.i(TAG, "createMediaplayer:" + mMediaPlayer.hashCode() + " " + videoUrl);
                mMediaPlayer.setDataSource(videoUrl);
                // If the texture is not ready yet this does nothing, and onSurfaceTextureAvailable
                // attaches the surface later.
                setMediaSurface();
                mProgress.setVisibility(View.VISIBLE);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.prepareAsync();
                if (mCallback != null) {
                    mCallback.onPlayPrepare(this);
                }
            } catch (Exception e) {
                Logger.e(e);
                if (mCallback != null) {
                    mCallback.onPlayError(this);
                }
                release();
                return;
            }

        } else {
            mProgress.setVisibility(View.VISIBLE);
            if (prepare) {
                onPrepared(mMediaPlayer);
            }
        }
        mPlayCheckBox.setVisibility(View.GONE);

    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // A negative duration keeps the earlier values; e.g. 90500 ms gives videoDuration 90 and a
        // seek bar maximum of 90500.
        transformVideo(mp.getVideoWidth(), mp.getVideoHeight());
        int duration = mp.getDuration();
        if (duration >= 0) {
            videoDuration = duration / 1000;
            mVideoTime = duration;
        }
        mSeekbar.setMax(mVideoTime);
        mThumbnalImageView.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mControlView.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(HIDE_CTL_BAR, 3000);
        prepare = true;
        // Applies the mute checkbox, which may have been toggled before any player existed.
        if (mVoiceVolme.isChecked()) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            mMediaPlayer.setVolume(1, 1);
        }
        errCount = 0;
        mp.start();
        Logger.i(TAG, "startmediaplayer :" + mp.hashCode() + " " + videoUrl);
        if (mCallback != null) {
            mCallback.onPlayStart(this);
        }
        mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 200);
    }

    /**
     * Checked: plays on Wi-Fi or on mobile data once allowed, asks with a dialog otherwise, and
     * shows a toast with no network. Unchecked: pauses the player, shows the play button, stops
     * the seek loop and hide timer, and reports onPlayPause.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (isAuto) {
                isAuto = false;
            } else {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_playbutton_click);
            }
            if (UtilsFactory.tools().isNetworkAvailable()) {
                if (UtilsFactory.tools().isWifi()) {
                    play();
                } else if (!SharedPref.isAllow3GPlayVideo(getContext())) {
                    showDialogUse3G();
                } else {
                    play();
                }
            } else {
                Toast.makeText(getContext().getApplicationContext(), R.string.network_error_yet, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isAuto) {
                isAuto = false;
            } else {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_pausebutton_click);
            }
            if (mMediaPlayer != null) {
                Logger.i(TAG, "pauseMediaplayer :" + mMediaPlayer.hashCode() + " " + videoUrl);
                mMediaPlayer.pause();
            }
            mPlayCheckBox.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mHandler.removeMessages(UPDATE_SEEKBAR);
            mHandler.removeMessages(HIDE_CTL_BAR);
            if (mCallback != null) {
                mCallback.onPlayPause(this);
            }

            // While paused the label shows the total length, not the current position.
            mTimeDurationText.setText(TimestampUtils.getVideoTimeStr(videoDuration));

        }

    }

    /**
     * Resets the UI for a new video: thumbnail shown and loaded, controls and spinner hidden, seek
     * bar zeroed. duration is taken in seconds, like videoDuration. The current player is neither
     * stopped nor released here.
     */
    public void setVideo(String thumbnalUrl, String videoUrl, long duration) {
        Logger.i(TAG, "Mediaplayer:setVideo--------" + videoUrl);
        thumbnal = thumbnalUrl;
        videoDuration = duration;
        Log.i("vv", "duration : " + duration);
        mTimeDurationText.setText(TimestampUtils.getVideoTimeStr(videoDuration));
        mProgress.setVisibility(View.GONE);
        mControlView.setVisibility(View.GONE);
        this.videoUrl = videoUrl;
        mThumbnalImageView.setVisibility(View.VISIBLE);
        ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_NORMAL).displayImage(mThumbnalImageView, thumbnal);
        mSeekbar.setProgress(0);
        mSeekbar.setSecondaryProgress(0);
    }

    /**
     * isAuto copies the checked state because setChecked(false) calls onCheckedChanged only when
     * the state changes; if it was checked, that call pauses the player and skips analytics.
     * Listeners are removed before MediaPlayerManager.release so no late callback reaches this
     * view. onPlayRelease is sent only when a player existed.
     */
    @Override
    public void release() {
        isAuto = mPlayCheckBox.isChecked();
        mPlayCheckBox.setChecked(false);
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnBufferingUpdateListener(null);
            Logger.i(TAG, "realeaseMediaplay:" + mMediaPlayer.hashCode() + " " + videoUrl);
            MediaPlayerManager.release(mMediaPlayer);
            mMediaPlayer = null;
            if (mCallback != null) {
                mCallback.onPlayRelease(this);
            }
        }
        mThumbnalImageView.setVisibility(View.VISIBLE);
        prepare = false;
        mControlView.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        // Drops every pending seek refresh and hide message.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * A resized texture needs the video fitted again and a new Surface for the player.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (surface != null && mMediaPlayer != null) {
            transformVideo(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            setMediaSurface();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player lets go of the texture, and returning true has the TextureView release it.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        return true;
    }

    /**
     * Attaches the texture to a player created before the texture was ready.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (surface != null && mMediaPlayer != null) {
            transformVideo(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            setMediaSurface();
        }
    }

    /**
     * The old Surface is released only after the player has switched to the new one; nothing
     * happens until both the player and the texture exist.
     */
    public void setMediaSurface() {
        if (mMediaPlayer != null && mTextureview.getSurfaceTexture() != null) {
            Surface surface = new Surface(mTextureview.getSurfaceTexture());
            mMediaPlayer.setSurface(surface);
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = surface;
        }
    }

    /**
     * Does nothing without a network. Otherwise it checks the play checkbox with isAuto set, so
     * onCheckedChanged plays without sending click analytics, or it shows the mobile data dialog
     * when mobile playback is not yet allowed.
     */
    @Override
    public void start() {
        if (UtilsFactory.tools().isNetworkAvailable()) {
            if (UtilsFactory.tools().isWifi()) {
                isAuto = true;
                mPlayCheckBox.setChecked(true);
            } else if (!SharedPref.isAllow3GPlayVideo(getContext())) {
                showDialogUse3G();
            } else {
                isAuto = true;
                mPlayCheckBox.setChecked(true);
            }
        }
    }

    /**
     * Needs a top FragmentActivity and returns without one. Continue stores permission for mobile
     * playback and plays; Cancel unchecks the play checkbox with isAuto set, so no pause analytics
     * is sent. Either way mFragmetns is cleared so a later request can open the dialog again.
     */
    private void showDialogUse3G() {
        if (mFragmetns == null) {
            FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
            if (activity == null) {
                return;
            }
            mFragmetns = DialogTools.showMessageDialog(activity,
                    R.string.wifi_wrong, R.string.cancel,
                    R.string.continue_big, new MessageDialogFragment.IListener() {
                        @Override
                        public void onClick(DialogFragment fragment, boolean ok) {
                            if (ok) {
                                SharedPref.setAllow3GPlayVideo(fragment.getContext(), true);
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_view_video_continue);
                                fragment.dismissAllowingStateLoss();
                                play();
                            } else {
                                isAuto = true;
                                mPlayCheckBox.setChecked(false);
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_view_video_cancel);
                            }
                            mFragmetns = null;
                        }
                    }, R.mipmap.ic_clear_data_wrong, NewMessageDialogFragment.class);
        }
    }

    /**
     * Fixed answers that do not ask the player.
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
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Maps the buffered percent onto the millisecond seek bar; e.g. 40 percent of 90500 ms gives
     * 36200.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mSeekbar.setSecondaryProgress((int) (percent / 100f * mVideoTime));
    }


    // fits the video inside the view while keeping its aspect ratio
    private void transformVideo(int videoW, int videoH) {
        // Skips before layout or before the video size is known. TextureView stretches the frame
        // to fill the view, so preScale undoes that stretch to native size, preTranslate centers
        // it, and postScale shrinks or grows it about the center by the smaller ratio. E.g. a
        // 1280x720 video in a 1080x1920 view: scale = min(0.84375, 2.667) = 0.84375, giving
        // 1080x607.5 centered vertically.
        if (getHeight() == 0 || getWidth() == 0 || videoH == 0 || videoW == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / videoW, (float) getHeight() / videoH);
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        matrix.preTranslate((getWidth() - videoW) / 2, (getHeight() - videoH) / 2);
        matrix.preScale((float) videoW / getWidth(), (float) videoH / getHeight());
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        mTextureview.setTransform(matrix);
        postInvalidate();
    }

    /**
     * Unchecking with isAuto set runs the pause path without analytics. The player is kept and
     * rewound with prepare still true, so the next play() restarts it through onPrepared from the
     * start.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        isAuto = true;
        mPlayCheckBox.setChecked(false);
        mp.seekTo(0);
        mSeekbar.setProgress(0);
        mControlView.setVisibility(View.GONE);
        if (mCallback != null) {
            mCallback.onPlayComplete(this);
        }
    }

    @Override
    public void setMediaCallback(IMediaControl.IMediaCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getDuration() {
        // Returns -1 while no player exists.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 while no player exists.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public void seekTo(int pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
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
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void pause() {
        // Pauses by unchecking the play checkbox, so the same pause path and onPlayPause callback
        // run; isAuto keeps it out of analytics.
        isAuto = true;
        mPlayCheckBox.setChecked(false);
    }

}
