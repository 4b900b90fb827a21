/*
 * Plays one video in a square view as wide as the screen, with a thumbnail, play and mute
 * controls, and an elapsed-time label. onCreate reads the URL, duration and thumbnail from saved
 * state or from the launching intent, sets up the video view, then simulates a tap on it to start
 * playback at once. The prepare and completion callbacks swap the thumbnail and play icon, and
 * start or stop a one-second Timer. The Timer's task posts to a main-thread Handler that refreshes
 * the label. Subclasses can veto playback through startPlay and show the post layout through
 * isShowPost.
 */
package com.quadara.elnolin.android.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.TimestampUtils;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.VideoNewView;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener {

	protected VideoNewView mVideo;

	protected ImageView mImagePlay;

	protected ImageView mImageThumbnail;

	private boolean mMute;
	protected ImageView mImageVoice;

	protected CustomTextView mTxtTime;
	protected String mVideoUri;
	/**
	 * Held in seconds once onCreate has run, and passed to the video view as its duration.
	 */
	protected int mTime;

	protected TimerTask mTimerTask;

	/**
	 * Shared by every startTimer call; onDestroy cancels it and sets it to null.
	 */
	protected Timer mTimer = new Timer();

	protected View postLayout;

	protected String mThumbnailUrl;


	/**
	 * Built as the activity is constructed on the main thread, so messages sent from the Timer
	 * thread are handled where the label may be changed.
	 */
	Handler handleProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			onTimeChange();
		}
	};

	/**
	 * The time extra is divided by 1000 in onCreate, so callers pass it in the larger unit, e.g.
	 * 15500 for 15.
	 */
	public static void startVideoActivity(Context context, String url, int time, String imageUrl, String videoSize) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra("videoUrl", url);
		intent.putExtra("time", time);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("size", videoSize);
		// Brings an existing instance of this activity forward instead of stacking a new one;
		// onNewIntent replaces it when the video is another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Brought forward for another video, this screen still plays the old one (only onCreate
		// reads the extras): it closes and a new one opens for that video.
		if (!TextUtils.equals(intent.getStringExtra("videoUrl"), mVideoUri)) {
			finish();
			startActivity(intent.setFlags(0));
		}
	}

	/**
	 * Stores mTime after the division, which is why the restore branch in onCreate does not divide
	 * again.
	 */
	protected void onSaveInstanceState(android.os.Bundle outState) {
		outState.putInt("time", mTime);
		outState.putString("videoUrl", mVideoUri);
		outState.putString("imageUrl", mThumbnailUrl);
		super.onSaveInstanceState(outState);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mVideoUri = savedInstanceState.getString("videoUrl");
			mTime = savedInstanceState.getInt("time");
			mThumbnailUrl = savedInstanceState.getString("imageUrl");
		} else {
			mVideoUri = getIntent().getStringExtra("videoUrl");
			mTime = getIntent().getIntExtra("time", 0);
			mThumbnailUrl = getIntent().getStringExtra("imageUrl");

			// Integer division truncates: 15500 becomes 15 and 999 becomes 0.
			mTime = mTime / 1000;
		}

		setContentView(R.layout.activity_video_play);

		mImagePlay = (ImageView) findViewById(R.id.image_play);
		mImageVoice = (ImageView) findViewById(R.id.image_voice);
		mImageThumbnail = (ImageView) findViewById(R.id.image_thumbnail);

		mVideo = (VideoNewView) findViewById(R.id.videoview);
		mTxtTime = (CustomTextView) findViewById(R.id.txt_video_time);

		// Width and height are both the display width, so the video area is square and sits below
		// the post layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UtilsFactory.tools()
				.getDisplaySize().x, UtilsFactory.tools().getDisplaySize().x);
		params.addRule(RelativeLayout.BELOW, R.id.layout_post);
		mVideo.setLayoutParams(params);

		mLoading = findViewById(R.id.loading);
		mTxtTime.setText(TimestampUtils.getVideoTimeStr(0));
		mVideo.setUri(mVideoUri);
		mVideo.setDuration(mTime);
		mVideo.setVideoListener(this, this);
		mVideo.setLooper(false);
		
		ImageCreater.getImageBuilder(VideoPlayActivity.this, ImageCreater.SIZE_NORMAL)
				.displayImage(mImageThumbnail, mThumbnailUrl);

		postLayout = findViewById(R.id.layout_post);
		postLayout.setVisibility(isShowPost() ? View.VISIBLE : View.GONE);
		
		mVideo.setOnClickListener(this);
		mImageVoice.setOnClickListener(this);
		findViewById(R.id.image_back).setOnClickListener(this);

		// Goes through the videoview branch of onClick, so playback starts as the screen opens
		// unless startPlay returns false.
		onClick(mVideo);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Brings back the thumbnail and play icon and resets the label to zero; stopping the timer
		// keeps that zero from being overwritten.
		mImageThumbnail.setVisibility(View.VISIBLE);
		mImagePlay.setVisibility(View.VISIBLE);
		mTxtTime.setText(TimestampUtils.getVideoTimeStr(0));
		stopTimer();
	}

	private View mLoading;

	@Override
	public void onPrepared(MediaPlayer player) {
		// The timer starts here, not on the tap, so the label only counts once the media is ready.
		mImagePlay.setVisibility(View.INVISIBLE);
		mImageThumbnail.setVisibility(View.INVISIBLE);
		mLoading.setVisibility(View.GONE);
		startTimer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back: {
			finish();
			break;
		}
		case R.id.image_voice: {
			// Toggles between full volume (1) and silence (0), with an icon for each state.
			if (mMute) {
				mMute = false;
				mVideo.setVoice(1);
				mImageVoice.setImageResource(R.mipmap.media_volume_on);
			} else {
				mMute = true;
				mVideo.setVoice(0);
				mImageVoice.setImageResource(R.mipmap.media_volume_off);
			}
			break;
		}
		case R.id.videoview: {
			if (mVideo.isPlaying()) {
				mVideo.pause();
				mImagePlay.setVisibility(View.VISIBLE);
				stopTimer();
			} else {
				if (startPlay(v)) {
					// A null player means nothing has been prepared yet, so the spinner shows
					// until onPrepared hides it.
					if (mVideo.mMediaPlayer == null) {
						mLoading.setVisibility(View.VISIBLE);
					}
					mVideo.start();
					mImagePlay.setVisibility(View.INVISIBLE);
					mImageThumbnail.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	private void onTimeChange() {
		if (mVideo != null && mVideo.isPlaying()) {
			// Division truncates, so a position of 3750 shows as 3.
			long currentTime = (mVideo.getCurrentPosition()) / 1000;
			mTxtTime.setText(TimestampUtils.getVideoTimeStr(currentTime));
		}
	}

	private void stopTimer() {
		if (null != mTimerTask) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// Clears messages already queued by the task, so no update arrives after playback stops.
		handleProgress.removeCallbacksAndMessages(null);
	}

	private void startTimer() {
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handleProgress.sendEmptyMessage(0);
			}
		};
		// Fires immediately and then every 1000 ms, each time on the Timer's own thread.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// The timer and listeners are removed before release, so no callback reaches this screen
		// after the player is freed.
		stopTimer();
		mTimer.cancel();
		mTimer = null;
		mVideo.setVideoListener(null, null);
		mVideo.release();
		super.onDestroy();
	}

	/**
	 * Returning false keeps a tap from starting playback; this class always allows it.
	 */
	protected boolean startPlay(View v) {
		return true;
	}

	protected boolean isShowPost() {
		return false;
	}
}
