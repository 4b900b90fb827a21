/*
 * Lets the user pick a start and end point on a local video with a two-thumb seek bar, previews
 * the frame at the moved thumb, and then hands the result to the publish screen. The static
 * launcher passes the path, activity id and video id as extras, which onCreate reads before
 * building the views. The seek bar's range is the media duration. Seek-bar moves are turned into
 * delayed seeks on the video view through mCutHandler. Finish, cancel and back each run file
 * deletion on a background task behind a progress dialog before the next screen opens or the
 * activity finishes.
 */
package com.ixsatro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.R;
import com.ixsatro.broadcast.CommonBR;
import com.ixsatro.db.DbManager;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.upload.UploadType;
import com.ixsatro.view.FullScreenVideoView;
import com.ixsatro.view.PDialog;
import com.ixsatro.view.SeekBarPressure;
import com.ixsatro.view.SeekBarPressure.OnSeekBarChangeListener;

import java.io.File;

/**
 * 修改视频
 */

@SuppressLint("HandlerLeak")
public class VideoEditActivity extends BaseActivity implements
		OnPreparedListener , OnSeekBarChangeListener{
	/**
	 * Minimum span the seek bar keeps between its thumbs (given to setDuration); a video no longer
	 * than this also gets sliding turned off.
	 */
	private static final int CUT_MIN_SEC = 10*1000;
	private SeekBarPressure mSeek;
	private FullScreenVideoView mVideoView;
	private TextView mFinishTv, mDurationTv, mSeekTips, mCanelTv;
	private ImageButton mVideoPlayBtn;
	private String mVideoPath, mCutFilePath;
	private AudioManager mAudioManager;
	private Handler mCutHandler = null;
	private Handler mPlayHandler = null;
	private static final String EXTRA_VIDEO_PATH = "videoPath";
	private static final String VIDEOID = "videoid";
	/**
	 * Selected start, selected end and total length, in the seek bar's position units; a start of
	 * 0 makes onResume show the first frame instead of seeking.
	 */
	private long mStartSec = 0,mEndSec, mSumSec;
	private long videoMax = 0;
	private String videoId;
	private static final String EXTRA_ACTIVITY_ID = "activity_id";
	private String activityID;
	/**
	 * Path of a temporary cut file; null or empty means there is none, so the play button falls
	 * back to the original video.
	 */
	private String tempVideos = null;
	/**
	 * Together with num, this gates cutVideo in onActionUp; onResume resets it to false.
	 */
	private boolean isCut = false;
	private int num = 0;

	public static void actives(Context context, String videoPath,
			String activityId, String videoID) {
		Intent i = new Intent(context, VideoEditActivity.class);
		i.putExtra(EXTRA_VIDEO_PATH, videoPath);
		i.putExtra(EXTRA_ACTIVITY_ID, activityId);
		i.putExtra(VIDEOID, videoID);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_edit);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mVideoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
		activityID = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
		videoId = getIntent().getStringExtra(VIDEOID);
		initView();

		initMiniatureView();
		initHandler();
		// Paired with the unregisterReceiver call in onDestroy.
		CommonBR.getInstance().registerAction(this);
	}

	private void initView() {
		mVideoView = (FullScreenVideoView) findViewById(R.id.video_view);
		mSeek = (SeekBarPressure) findViewById(R.id.seek);
		mFinishTv = (TextView) findViewById(R.id.tv_finish);
		mVideoPlayBtn = (ImageButton) findViewById(R.id.ib_video_play);
		mDurationTv = (TextView) findViewById(R.id.tv_duration);
		mSeekTips = (TextView) findViewById(R.id.tv_seek_tips);
		mCanelTv = ((TextView) this.findViewById(R.id.tv_canel));
		videoMax = AndroidUtils.getMediaDuration(mVideoPath);
		mDurationTv.setText(DateUtil.showTimeCount2(videoMax));
		mFinishTv.setOnClickListener(this);
		mVideoPlayBtn.setOnClickListener(this);
		mCanelTv.setOnClickListener(this);
	}

	private void initMiniatureView() {
		mVideoView.setVideoPath(mVideoPath);
		mSumSec = AndroidUtils
				.getMediaDurationTime(mVideoPath);

		// The selection starts as the whole video.
		mEndSec = mSumSec;
		mSeek.setMin(0);
		
		mSeek.setMax(mSumSec);
		mSeek.setProgressHigh(mEndSec);
		mSeek.setDuration(CUT_MIN_SEC);
		// Integer division truncates: a length of 10999 gives 10, which is at most 10, so sliding
		// is still disabled; 11000 gives 11 and keeps it on.
		if(mSumSec /1000  <= CUT_MIN_SEC/1000){
			mSeek.setIsSlipping(false);
		}
		mVideoView.setOnPreparedListener(this);
		mSeek.setOnSeekBarChangeListener(this);
	}

	private void initHandler() {
		mCutHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The message's what field carries the target position, so each pending seek is
				// keyed by the position it will show.
				int position = msg.what;
				mVideoView.seekTo(position);
				mVideoView.invalidate();
			}

		};
		mPlayHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 1000 carries the playback position in arg1; playback stops once the video
				// is no longer playing or reaches the selected end, and otherwise the low thumb
				// follows it.
				if (msg.what == 1000) {
					long currentPosition = msg.arg1;
					if (!mVideoView.isPlaying()
							|| currentPosition >= mEndSec) {
						stopPlayVideo();
					} else {
						mSeek.setProgressLow(currentPosition);
					}
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning with a chosen start re-seeks to it; otherwise the first frame is drawn again.
		if (mStartSec > 0) {
			mVideoView.seekTo((int) mStartSec);
		} else {
			initVideoPicture();
		}
		isCut = false;
	}

	private void initVideoPicture() {
		mVideoView.start();
		// The current music volume is saved before muting, so the delayed task can restore it
		// after the short muted play that renders a frame.
		final int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		mVideoView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mVideoView.pause();
				mVideoView.invalidate();
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						current, 0);
			}
		}, 500l);
		mVideoView.invalidate();
	}

	/**
	 * Re-reads the duration, resets the selection end to the full length as a side effect, and
	 * reports true for lengths up to CUT_MIN_SEC plus 2000 (12000 → true, 12001 → false).
	 */
	private boolean isDisableCut() {
		mSumSec = AndroidUtils
				.getMediaDurationTime(mVideoPath);
		mEndSec = mSumSec;
		return mSumSec <= CUT_MIN_SEC + 2000;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Once the player is prepared it shows the selected start, which is 0 on first load.
		mVideoView.seekTo((int) mStartSec);
	}

	@Override
	public void onProgressChanged(SeekBarPressure SeekBarPressure, double low,
			double high, int cursor_track_flag, int slideStartProgress,
			double percentageLow, double percentageHigh) {
		// Thumb moves during playback update neither the preview nor the selection.
		if(mVideoView.isPlaying()) return;
		
		// The start thumb is checked first, so if both values changed only the start is previewed.
		// removeMessages drops only a pending seek to the very same position, and each seek fires
		// 200 ms later.
		if (mStartSec != (int)low) {
			mCutHandler.removeMessages((int)low);
			mCutHandler.sendEmptyMessageDelayed((int)low, 200);
		} else if (mEndSec != (int)high) {
			mCutHandler.removeMessages((int)high);
			mCutHandler.sendEmptyMessageDelayed((int)high, 200);
		}
		mStartSec = (long) low;
		mEndSec = (long) high;
		
		// For example, low 3000 and high 15000 show the range 3000–15000 and a length of 12000,
		// formatted by DateUtil.
		if(mStartSec  >= 0){
			mSeekTips.setVisibility(View.VISIBLE);
			mSeekTips.setText(DateUtil.showTimeCount2(mStartSec) + "-"
					+ DateUtil.showTimeCount2(mEndSec));
			mDurationTv.setText(DateUtil.showTimeCount2(mEndSec - mStartSec));
		}
		
		LogUtils.d("xx","mStartSec="+mStartSec+",mEndSec="+mEndSec);
	}

	
	@Override
	public void onActionUp() {
		Log.i(TAG, "onActionUp: ");
		mSeekTips.setVisibility(View.GONE);
		// Trace from creation: the first release sets isCut and num to 1, the second raises num to
		// 2, and only the third and later releases call cutVideo; after onResume clears isCut, the
		// next release again skips.
		if(isCut && num > 1){
			cutVideo();
		}
		isCut = true;
		num++;
	}

	private void cutVideo(){
		PDialog.show(this);
		// The background step deletes any existing temp file and returns null, which onPostExecute
		// stores, so tempVideos ends up null.
		new AsyncTask<Void, Void, String>(){

			@Override
			protected String doInBackground(Void... params) {
				try {
					if (tempVideos != null) {
						deleteTempVideo(tempVideos);
					}
				}catch(Exception e){
					e.printStackTrace();
				}


				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				tempVideos = result;
				PDialog.dismiss();
			}

		}.execute();
	}
	private void startPlayVideo(){
	}
	
	private void stopPlayVideo(){
	}
	
	private void deleteTempVideo(String tempVideos){
		// Null or empty paths are ignored; otherwise the file is deleted if it exists.
		if(TextUtils.isEmpty(tempVideos)) return;;
		File file = new File(tempVideos);
		if(file.exists()){
			file.delete();
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mFinishTv) {
			PDialog.show(this);
			// Replaces the original with the cut file, drops the temp file, and reports whether
			// either step threw.
			new AsyncTask<Void, Void, Boolean>(){

				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						removeFile();
						deleteTempVideo(tempVideos);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					PDialog.dismiss();
					// On success the publish screen gets the video id, the current cut path and
					// the activity id; any exception in the background step leads to the failure
					// toast instead.
					if(result){
						PublishVideoActivity.actives(mContext, videoId, mCutFilePath, activityID);
					}else{
						Toast.makeText(VideoEditActivity.this,"视频剪切失败", Toast.LENGTH_SHORT).show();
					}
				}
				
			}.execute();
		} else if (v == mVideoPlayBtn) {
			Intent intent  = new Intent(Intent.ACTION_VIEW);
			// Prefers the temp cut file over the original and hands it to an external viewer;
			// nothing opens if the file is missing.
			String videoPath = TextUtils.isEmpty(tempVideos) ? mVideoPath : tempVideos;
			File file = new File(videoPath);
			if(file.exists()){
				intent.setDataAndType(Uri.fromFile(file), "video/*");
				
				mContext.startActivity(intent);
			}
			
		}else if(v == mCanelTv){
			closeActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(CommonBR.getInstance());
	} 

	private void removeFile(){
		// Without a cut path the original file and the database are left untouched.
		if(TextUtils.isEmpty(mCutFilePath)) return;
		
		File oldVideo = new File(mVideoPath);
		String oldVideoName = oldVideo.getName();
		// The thumbnail path swaps the extension for .jpg, so /a/clip.mp4 maps to /a/clip.jpg; a
		// name without a dot makes substring throw, which the finish task turns into the failure
		// toast.
		File thumbPicFile = new File(oldVideo.getParent()
				+ File.separator
				+ oldVideo.getName().substring(0,
						oldVideo.getName().lastIndexOf("."))
				+ ".jpg");
		if (oldVideo.exists()) {
			oldVideo.delete();
		}
		if (thumbPicFile.exists()) {
			thumbPicFile.delete();
		}
		File currentVideo = new File(mCutFilePath);
		// The cut file takes the original's file name inside its own directory. If the rename
		// fails, both paths keep their old values and the database gets the unrenamed cut path.
		String nVideoPath = currentVideo.getParent()
				+ File.separator + oldVideoName;
		boolean isRename = currentVideo
				.renameTo(new File(nVideoPath));
		if (isRename) {
			File nVideo = new File(nVideoPath);
			if (nVideo.exists()) {
				mCutFilePath = nVideo.getAbsolutePath();
				mVideoPath = mCutFilePath;
			}
		}
		
		DbManager.getInstance().updateDbTitleAndThumb(videoId,
				mCutFilePath, "", AndroidUtils.getVideoThumbnail(mContext,
						mCutFilePath), UploadType.UNKNOW.value(),
				activityID, "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through the same cleanup as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void closeActivity() {
		PDialog.show(this);
		// finish runs in onPostExecute, so the activity closes only after the temp file has been
		// deleted.
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				if(!TextUtils.isEmpty(tempVideos)){
					deleteTempVideo(tempVideos);
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				PDialog.dismiss();
				finish();
			}
		}.execute();
		
	}
}
