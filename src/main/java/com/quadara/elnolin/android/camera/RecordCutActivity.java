/*
 * Lets the user trim a video. The video plays in a VideoNewView while a range seek bar, in
 * milliseconds, selects a start and an end. A background MyTask extracts six thumbnail frames. A
 * mute button changes the system music volume. Frames travel from doInBackground through
 * publishProgress and a WeakHandler message to handleMessage, which fills the thumbnail views. A
 * Timer polls the playback position every 50 ms to move the bar's indicator. On done, the cut
 * length is checked, then start, stop and mute are written into the VideoParcelable, and the
 * result is returned either after a CompressAsynTask or at once; isLoading blocks input in
 * between.
 */
package com.quadara.elnolin.android.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFullScreenActivity;
import com.quadara.elnolin.android.bean.VideoParcelable;
import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.VideoNewView;
import com.quadara.elnolin.android.widget.VideoSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing WeakHandler.IHandler lets mWeakHandler deliver thumbnail messages to handleMessage
 * on this activity.
 */
public class RecordCutActivity extends BaseFullScreenActivity
        implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener, WeakHandler.IHandler {

    private ImageView imagePlay;
    private ImageView imageVoice;
    private VideoNewView surfaceView;
    /**
     * Updated in place and handed back as the result: MyTask may overwrite orgineVideoDuration,
     * onPrepared sets orgineWidth and orgineHeight, and saveVideo sets the cut range and mute
     * flag.
     */
    private VideoParcelable mVideoParcelable;
    /**
     * When true, saveVideo encodes a new file before returning; the intent default is true.
     */
    private boolean compress;
    private boolean fromCamera;
    private VideoSeekBar<Integer> mCutSeekBar;
    private CompressAsynTask mCompressTask;
    private int margin;
    /**
     * Set just before compression starts and cleared only on failure; while true, clicks, back and
     * title back are ignored.
     */
    private boolean isLoading;
    private MyTask mTask;
    /**
     * Holds every bitmap shown by handleMessage so onDestroy can recycle them.
     */
    private List<Bitmap> bitmaps;

    private AudioManager mAudioManager;
    private boolean mMute;
    /**
     * Music volume saved before muting, restored on unmute and in onDestroy; -1 until onCreate
     * reads it.
     */
    private int mCurrVolume = -1;

    private List<ImageView> imageViewList;

    /**
     * Created only in onPrepared when null; every place that stops polling cancels it and nulls it
     * so onPrepared can make a new one.
     */
    Timer timer;

    /**
     * The extra keys must match those read in onCreate and written in onSaveInstanceState.
     */
    public static void start(Activity activity, VideoParcelable videoParcelable,
                             boolean compress, boolean fromCamera, int requestCode) {
        Intent intent = new Intent(activity, RecordCutActivity.class);
        intent.putExtra("video", videoParcelable);
        intent.putExtra("compress", compress);
        intent.putExtra("fromCamera", fromCamera);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority, so a recreated activity keeps the parcelable with any values
        // already updated in place.
        if (savedInstanceState != null) {
            mVideoParcelable = savedInstanceState.getParcelable("video");
            compress = savedInstanceState.getBoolean("compress");
            fromCamera = savedInstanceState.getBoolean("fromCamera");
        } else {
            mVideoParcelable = getIntent().getParcelableExtra("video");
            compress = getIntent().getBooleanExtra("compress", true);
            fromCamera = getIntent().getBooleanExtra("fromCamera", false);
        }
        // Returning before setContentView leaves the views null; onStop and onDestroy check
        // surfaceView for null because of this path.
        if (mVideoParcelable == null) {
            return;
        }
        Log.e("video", " RecordCutActivity lastFilePath: "
                + mVideoParcelable.orgineVideoPath);
        setContentView(R.layout.activity_record_cut);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Editor");

        findViewById(R.id.start_play).setOnClickListener(this);
        findViewById(R.id.voice_btn).setOnClickListener(this);
        findViewById(R.id.title_done_linear).setOnClickListener(this);

        imagePlay = (ImageView) findViewById(R.id.start_play);
        imageVoice = (ImageView) findViewById(R.id.voice_btn);

        // Order matters: MyTask publishes frame indexes 0 to 5, and handleMessage uses them as
        // positions in this list.
        imageViewList = new ArrayList<>();
        imageViewList.add((ImageView) findViewById(R.id.image1));
        imageViewList.add((ImageView) findViewById(R.id.image2));
        imageViewList.add((ImageView) findViewById(R.id.image3));
        imageViewList.add((ImageView) findViewById(R.id.image4));
        imageViewList.add((ImageView) findViewById(R.id.image5));
        imageViewList.add((ImageView) findViewById(R.id.image6));

        margin = getResources().getDimensionPixelOffset(R.dimen.margin);

        mCutSeekBar = (VideoSeekBar) findViewById(R.id.cut_seek);
        mCutSeekBar.setNotifyWhileDragging(false);
        mCutSeekBar
                .setOnRangeSeekBarChangeListener(new VideoSeekBar.OnRangeSeekBarChangeListener<Integer>() {

                    @Override
                    public void onRangeSeekBarValuesChanged(
                            VideoSeekBar<?> bar, Integer minValue) {
                        // While dragging, the preview follows the new left value.
                        seekTo(minValue);
                    }

                    @Override
                    public void onRangeSeekBarUp(Integer value) {
                        seekTo(value);
                    }

                    @Override
                    public void onRangeSeekBarLeftUp(Integer value) {
                        // On release of the left handle, playback jumps forward only if it is
                        // currently before the new start.
                        if (surfaceView.getCurrentPosition() < value) {
                            seekTo(value);
                        }
                    }

                    @Override
                    public void onRangeSeekBarValuesChanged(
                            VideoSeekBar<?> bar, Integer minValue,
                            Integer maxValue, boolean notify) {
                    }

                    @Override
                    public void onRangeSeekBarRightUp(Integer value) {
                        // On release of the right handle, playback restarts from the selected
                        // start if it has already passed the new end.
                        if (surfaceView.getCurrentPosition() > value) {
                            seekTo(mCutSeekBar.getSelectedLeftValue());
                        }
                    }
                });

        surfaceView = (VideoNewView) findViewById(R.id.camera_surfaceview);
        surfaceView.setVideoListener(this, this);
        surfaceView.setOnSeekListener(this);
        surfaceView.setLooper(false);
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press while playing pauses, shows the play button and stops position polling,
                // then returns false; every other event returns true.
                if (event.getAction() == MotionEvent.ACTION_DOWN && surfaceView.isPlaying()) {
                    surfaceView.pause();
                    imagePlay.setVisibility(View.VISIBLE);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    return false;
                }
                return true;
            }
        });
        surfaceView.setUri(mVideoParcelable.orgineVideoPath);
        // Runs the start_play branch of onClick, which starts playback and hides the play button;
        // isLoading is still false here.
        imagePlay.performClick();

        adjustSizeUI();

        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.i("videoplay", "currentVideoStop " + mVideoParcelable.currentVideoStop + ",orgineVideoDuration " + mVideoParcelable.orgineVideoDuration);

        // The third argument is 3000, the same figure as the minimum cut length checked in
        // onClick. The range uses the duration from the parcelable, not the one MyTask may measure
        // later.
        mCutSeekBar.setRangeValues(0, mVideoParcelable.orgineVideoDuration, 3000);

        mCutSeekBar.setSelectedLeftValue(mVideoParcelable.currentVideoStart);
        mCutSeekBar.setSelectedRightValue(mVideoParcelable.currentVideoStop);

        mTask = new MyTask();
        mTask.executeOnExecutor(ExecutorCreator.getExecutor(), mVideoParcelable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the playback that onStop paused.
        surfaceView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (surfaceView != null) {
            surfaceView.pause();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (isLoading) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Writes the range and mute flag first, so both result paths return them.
     */
    private void saveVideo(int start, int end) {
        mVideoParcelable.currentVideoStart = start;
        mVideoParcelable.currentVideoStop = end;
        mVideoParcelable.isMute = mMute;
        if (compress) {
            // Releases the player, shows the play button and stops polling before compression
            // starts.
            surfaceView.release();
            imagePlay.setVisibility(View.VISIBLE);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // One timestamp names both the video file and the thumbnail file, so the two output
            // files share a name.
            long currentTime = System.currentTimeMillis();
            File lastFilePath = FileCreateUtil.createVideoPath(this, "" + currentTime);
            File lastThumbPath = FileCreateUtil.createVideoThumbPath(this, "" + currentTime);
            // Detaches any earlier task's callback so only the newest run can report back.
            if (mCompressTask != null) {
                mCompressTask.setCallback(null);
            }
            mCompressTask = new CompressAsynTask(this, mVideoParcelable,
                    lastFilePath, lastThumbPath);
            mCompressTask.setCallback(new CompressAsynTask.ICompassSuccess() {

                @Override
                public void onCompassSuccess(boolean success,
                                             final VideoParcelable videoParcelable) {
                    Logger.e("video", "cut result:" + success);
                    if (success) {
                        resultOk(videoParcelable);
                    } else {
                        // On failure, the progress view is swapped back and the done listener,
                        // removed in onClick, is reattached so the user can retry.
                        isLoading = false;
                        findViewById(R.id.done_progress).setVisibility(View.GONE);
                        findViewById(R.id.title_done).setVisibility(View.VISIBLE);
                        findViewById(R.id.title_done_linear).setOnClickListener(RecordCutActivity.this);
                    }
                }
            });
            // Set before execution so taps during compression are ignored.
            isLoading = true;
            mCompressTask.executeOnExecutor(ExecutorCreator.getExecutor());
        } else {
            resultOk(mVideoParcelable);
        }
    }

    @Override
    public void titleBackClick() {
        if (isLoading) {
            return;
        }
        super.titleBackClick();
    }

    /**
     * Makes the preview a square as wide as the screen, so the free height is the display height
     * minus its width. Example with a 1080x1920 screen: free height is 840. A full bar height of
     * 900 exceeds 840, so the bar is placed at the bottom with no bottom margin. A height of 500
     * exceeds half, 420; the excess of 80 is compared with margin/2, and if margin is 32 the
     * bottom margin becomes 40. A height of 400 centers it vertically.
     */
    public void adjustSizeUI() {
        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) findViewById(R.id.camera_parent).getLayoutParams();
        rlParams.width = UtilsFactory.tools().getDisplaySize().x;
        rlParams.height = UtilsFactory.tools().getDisplaySize().x;

        RelativeLayout.LayoutParams params = null;
        Log.e("video", " fullHeight : "
                + mCutSeekBar.getFullHeight() + " w:" + UtilsFactory.tools().getDisplaySize().x + " h:" + UtilsFactory.tools().getDisplaySize().y);

        if (mCutSeekBar.getFullHeight() > UtilsFactory.tools().getDisplaySize().y - UtilsFactory.tools().getDisplaySize().x) {
            // //底部
            params = (RelativeLayout.LayoutParams) findViewById(R.id.cut_thumb).getLayoutParams();
            params.height = mCutSeekBar.getThumbHeight();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(margin, margin, margin, 0);

        } else if (mCutSeekBar.getFullHeight() > (UtilsFactory.tools().getDisplaySize().y - UtilsFactory.tools().getDisplaySize().x) / 2) {
            // //居中偏下
            params = (RelativeLayout.LayoutParams) findViewById(R.id.cut_thumb).getLayoutParams();
            params.height = mCutSeekBar.getThumbHeight();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (mCutSeekBar.getFullHeight() - (UtilsFactory.tools().getDisplaySize().y - UtilsFactory.tools().getDisplaySize().x) / 2 < margin / 2) {
                params.setMargins(margin, margin, margin, 0);
            } else {
                params.setMargins(margin, margin, margin, (mCutSeekBar.getFullHeight() - (UtilsFactory.tools().getDisplaySize().y - UtilsFactory.tools().getDisplaySize().x) / 2) / 2);
            }

        } else {
            // //居中
            params = (RelativeLayout.LayoutParams) findViewById(R.id.cut_thumb).getLayoutParams();
            params.height = mCutSeekBar.getThumbHeight();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        RelativeLayout.LayoutParams mCutSeekParams = (RelativeLayout.LayoutParams) mCutSeekBar.getLayoutParams();
        // Shifts the bar outward by half the handle image width on each side and down by its line
        // padding.
        mCutSeekParams.setMargins(margin - mCutSeekBar.getHalfImageWidth(), 0,
                margin - mCutSeekBar.getHalfImageWidth(),
                mCutSeekBar.getLinePadding() * -1);
    }

    public void play(String path) {
        surfaceView.setUri(path);
        surfaceView.start();
        // Resets the counter each time a new path starts.
        logCount = 0;
    }

    @Override
    public void onClick(View v) {
        if (isLoading) {
            return;
        }

        switch (v.getId()) {
            case R.id.title_done_linear:
                // Values are milliseconds. A selection from 2000 to 4000 lasts 2000, below 3000,
                // and is rejected with a toast. A selection from 0 to 61000 passes, while one from
                // 0 to 62000 does not.
                int start = mCutSeekBar.getSelectedLeftValue();
                int end = mCutSeekBar.getSelectedRightValue();
                int duration = end - start;
                if (duration < 3000 || duration > 61000) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_upload_video_1min_limit_toast);
                    UtilsFactory.tools().showToast(getString(R.string.video_cut_duration_limit));
                    return;
                }

                // Showing the progress view and removing the listener stops a second tap from
                // starting another save.
                findViewById(R.id.done_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.title_done).setVisibility(View.GONE);
                findViewById(R.id.title_done_linear).setOnClickListener(null);

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                saveVideo(start, end);
                break;
            case R.id.voice_btn:
                if (mMute) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_recording_voice_on);
                    mMute = false;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrVolume, 0);
                    imageVoice.setImageResource(R.mipmap.media_volume_on);
                } else {
                    // Re-reads the current volume before muting, so a level the user changed
                    // meanwhile is the one restored.
                    if (mCurrVolume != mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
                        mCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                    mMute = true;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    imageVoice.setImageResource(R.mipmap.media_volume_off);
                }
                break;
            case R.id.start_play:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_post_video_play);
                // Last case, so the missing break has no effect.
                surfaceView.start();
                imagePlay.setVisibility(View.GONE);
        }
    }

    /**
     * 处理成功
     */
    protected void resultOk(VideoParcelable videoParcelable) {
        Intent intent = new Intent();
        intent.putExtra("video", videoParcelable);
        intent.putExtra("fromCamera", fromCamera);
        intent.putExtra("type", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            // Sets only MyTask's stop flag, which is checked between frames; the frame in progress
            // still finishes.
            mTask.cancel();
        }
        if (mCompressTask != null) {
            // Detaching the callback keeps a compression that finishes later from calling resultOk
            // on this destroyed activity.
            mCompressTask.setCallback(null);
        }
        // Recycles only the bitmaps that reached handleMessage.
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            bitmaps.clear();
        }
        if (mMute) {
            // Muting changed the system music stream, so the saved level is put back on exit.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrVolume, 0);
        }
        if (surfaceView != null) {
            surfaceView.release();
            mCutSeekBar.setOnRangeSeekBarChangeListener(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("video", mVideoParcelable);
        outState.putBoolean("compress", compress);
        outState.putBoolean("fromCamera", fromCamera);
        super.onSaveInstanceState(outState);
    }

    private void seekTo(int value) {
        surfaceView.seekTo(value);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("jdoe", "completion");
        // The player does not loop on its own, so completion restarts playback from the selected
        // start, keeping the preview inside the cut.
        mp.seekTo(mCutSeekBar.getSelectedLeftValue());
        mp.start();
    }

    /**
     * Runs on the UI thread via the timer and moves the seek bar's position indicator; any
     * exception from reading the position is ignored.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                final int changePosition = surfaceView.getCurrentPosition();
                mCutSeekBar.setSelectedPaddingSeekValue(changePosition, false);

            } catch (Exception e) {
            }
        }
    };
    public int logCount = 0;

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // The null check keeps repeated prepares from stacking timers; a 50 ms period gives 20
        // updates per second.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    RecordCutActivity.this.runOnUiThread(mTimeRunnable);
                }
            }, 0, 50);
        }
        mVideoParcelable.orgineWidth = mp.getVideoWidth();
        mVideoParcelable.orgineHeight = mp.getVideoHeight();
        // If preparation leaves the position before the saved start, playback jumps to it.
        if (mp.getCurrentPosition() < mVideoParcelable.currentVideoStart) {
            seekTo(mVideoParcelable.currentVideoStart);
        }
    }

    /**
     * Receives frames from MyTask; a null referent makes onProgressUpdate recycle the frame
     * instead of posting it.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);

    private class MyTask extends AsyncTask<VideoParcelable, Object, Void> {
        private boolean stop = false;

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            // values[0] is the Integer frame index and values[1] is the scaled bitmap, in the
            // order doInBackground publishes them.
            Bitmap bitmap = (Bitmap) values[1];
            if (mWeakHandler == null || mWeakHandler.getWeakRef() == null) {
                Log.i("WeakHandler", "weak is null");
                if (bitmap != null) {
                    // With no live receiver the frame would never be shown or tracked, so it is
                    // recycled here.
                    bitmap.recycle();
                }
                return;
            }
            Message message = mWeakHandler.obtainMessage();
            message.obj = bitmap;
            message.what = 1026;
            message.arg1 = (int) values[0];
            mWeakHandler.sendMessage(message);
            Log.i("WeakHandler", "weak get");
        }

        public void cancel() {
            stop = true;
        }

        @SuppressWarnings("SuspiciousNameCombination")
        @Override
        protected Void doInBackground(VideoParcelable... params) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                mmr.setDataSource(params[0].orgineVideoPath);
                // Metadata duration is in milliseconds. A value of 0 falls back to the
                // parcelable's duration; otherwise it overwrites it.
                long duration = NumberUtils.getLong(mmr
                        .extractMetadata((MediaMetadataRetriever.METADATA_KEY_DURATION)));
                if (duration == 0) {
                    duration = params[0].orgineVideoDuration;
                } else {
                    params[0].orgineVideoDuration = (int) duration;
                }
                // Thumbnail size is a seventh of the screen width, capped at 150: 1080/7 gives
                // 154, so 150 is used, while 720/7 gives 102.
                int size = UtilsFactory.tools().getDisplaySize().x / 7;
                if (size > 150) {
                    size = 150;
                }

                for (int i = 0; i < 6; i++) {
                    if (stop)
                        break;
                    // getFrameAtTime takes microseconds. For a 12000 ms video, 12,000,000 minus 50
                    // is 11,999,950. Frame i is taken at i/6 of that, so frame 5 is near 9,999,958
                    // µs, about 10 s, and the last sixth is never sampled.
                    bitmap = mmr.getFrameAtTime(i * ((duration * 1000) - 50) / 6);
                    bitmap = BitmapUtils.getBitmap(bitmap, size);
                    publishProgress(i, bitmap);
                    // the published bitmap now belongs to the UI side
                    bitmap = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                // Non-null only if an exception came between extracting a frame and publishing it.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                try {
                    // Release runs in finally so the retriever is freed even when extraction
                    // fails.
                    mmr.release();
                } catch (RuntimeException | java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void handleMessage(Message message) {
        // Only frame messages are handled; anything else is ignored.
        if (message == null || message.what != 1026) {
            return;
        }
        Log.i("WeakHandler", "handleMessage");
        Bitmap bitmap = (Bitmap) message.obj;
        int index = message.arg1;
        // Skips missing or already recycled frames, so they are neither shown nor tracked.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (bitmaps == null) {
                bitmaps = new ArrayList<>();
            }
            bitmaps.add(bitmap);
            imageViewList.get(index).setImageBitmap(bitmap);
        }
    }
}
