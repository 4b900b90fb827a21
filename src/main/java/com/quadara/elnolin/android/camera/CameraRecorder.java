/*
 * Records a video as a series of MP4 segments from a camera preview, capped at 60 seconds of total
 * kept duration. start() unlocks the view's camera, builds a MediaRecorder writing to a new file
 * and begins a main-thread ticker that reports progress every 500 ms and calls stop() at the cap.
 * stop() finishes the segment, keeps it only if non-empty and longer than one second, and adds its
 * duration to totalCount. deleteLast() and destory() discard segments; mFilePaths, mHashMaps and
 * totalCount must stay in step across these calls.
 */
package com.quadara.elnolin.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.utils.TimeUtil;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CameraSurfaceView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CameraRecorder {
	private Context mContext;
	private MediaRecorder mMediaRecorder;
	public CamcorderProfile mCameraCoderProfile;
	private Camera mCamera;
	public List<String> mFilePaths = new ArrayList<String>();
	/**
	 * Orientation hint passed to MediaRecorder, fixed in the constructor.
	 */
	private int degrees;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Sum in milliseconds of the durations of kept segments, measured against the 60 * 1000 cap.
	 */
	public long totalCount;
	private int videoIndex;
	/**
	 * Wall-clock time in milliseconds when the current segment started; stop() and the ticker
	 * subtract it to get the segment's length.
	 */
	private long currentStart;
	/**
	 * Maps each kept segment path to its duration in ms, so deleteLast() can take it back out of
	 * totalCount.
	 */
	private HashMap<String, Long> mHashMaps = new HashMap<String, Long>();

	public interface IStateChange {
		void onStart();

		void onStop();

		void onError();

		void onProgressChange(long count,long total);
	}

	private IStateChange mCallback;
	
	public void setCallback(IStateChange callback){
		mCallback = callback;
	}
	

	public CameraRecorder(CameraSurfaceView view) {
		mContext = view.getContext().getApplicationContext();
		// The front camera's orientation is turned by 180 degrees, e.g. 90 becomes (90 + 180) %
		// 360 = 270.
		if (!view.isFront()) {
			degrees = view.getCameraDisplayOrientation();
		} else {
			int dis = view.getCameraDisplayOrientation();
			degrees = (dis + 180) % 360;
		}
		// Profile choice falls back from 480P to 720P, then CIF.
		if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
			mCameraCoderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
		} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
			mCameraCoderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
		} else {
			mCameraCoderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
		}
		int bufferSize = 44100;
		int sampleRate = 44100;
		int[] sampleRates = new int[] { 8000, 11025, 16000, 22050, 44100 };
		// Takes the first rate in ascending order that gives a positive minimum buffer size, so
		// 8000 wins if the device supports it.
		for (int rate : sampleRates) {
			int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			if (size > 0) {
				bufferSize = size;
				sampleRate = rate;
				break;
			}
		}
		mCameraCoderProfile.duration = 60;
		mCameraCoderProfile.audioSampleRate = sampleRate;
	}

	public void destory(){
		for(String path : mFilePaths){
			File file = new File(path);
			file.delete();
		}
	}
	
	public void deleteLast() {
		if(mFilePaths.size()>0){
			// Subtracts the removed segment's stored duration; a path with no entry leaves
			// totalCount unchanged.
			String path = mFilePaths.remove(mFilePaths.size() - 1);
			Long count = mHashMaps.remove(path);
			if(count!=null){
				totalCount-=count;
			}
			File file = new File(path);
			file.delete();
			if (mCallback != null) {
				mCallback.onProgressChange(totalCount,60*1000);
			}
		}
		
	}
	
	/**
	 * Returns 0 when there are no segments or the last one has no stored duration, as with a
	 * segment still recording, since only stop() stores durations.
	 */
	public long getLastCount(){
		if(mFilePaths.size()>0){
			String path = mFilePaths.get(mFilePaths.size() - 1);
			Long count = mHashMaps.get(path);
			if(count!=null){
				return count;
			}else{
				return 0;
			}
		}
		return 0;
	}

	public int getFileSize() {
		if (mFilePaths != null) {
			return mFilePaths.size();
		}
		return 0;
	}
	
	public void stop() {
		if (mMediaRecorder != null) {
			try{
				// Clears the pending progress ticker first so it cannot call stop() again or
				// report progress after this point.
				mHandler.removeCallbacksAndMessages(null);
				mMediaRecorder.setOnErrorListener(null);
				mMediaRecorder.setPreviewDisplay(null);
				mMediaRecorder.setOnInfoListener(null);
				mMediaRecorder.stop();
				mMediaRecorder.release();
				mMediaRecorder = null;
				// Measured after stop() and release(), so the segment length includes their time.
				long currentCount = System.currentTimeMillis() - currentStart ;
				if(mFilePaths.size()>0){
					String path = mFilePaths.get(mFilePaths.size() - 1);
					File file = new File(path);
					long length = file.length();
					Log.i("CameraRecorder",file.getPath() + " size " + length / 1024); 
					// An empty file shows a toast; it and a non-empty segment of 1000 ms or less are
					// deleted, dropped from mFilePaths and add nothing to totalCount.
					if (file.length() <=0) {
						UtilsFactory.tools().showToast(R.string.media_error_toast);
						mFilePaths.remove(mFilePaths.size() - 1);
						file.delete();
					}else if(file.length()>0 && currentCount > 1000){
						mHashMaps.put(path, currentCount);
						totalCount+= currentCount;
					}else{
						mFilePaths.remove(mFilePaths.size() - 1);
						file.delete();
					}
				}
				if (mCallback != null) {
					mCallback.onProgressChange(totalCount,60*1000);
					mCallback.onStop();
				}
			}catch (Exception e){
				// On failure the recorder is released and the last file is removed on the main
				// thread; onStop is sent only if a camera was set.
				if (mMediaRecorder != null) {
					mMediaRecorder.release();
					mMediaRecorder = null;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mMediaRecorder = null;
						if(mFilePaths.size()>0){
							String path = mFilePaths.remove(mFilePaths.size() - 1);
							File file = new File(path);
							file.delete();
						}
						if(mCamera!=null && mCallback!=null){
							mCallback.onStop();
						}
					}
				});
			}
		}
		if(mCamera!=null){
			// Takes the camera back from MediaRecorder, which held it since start() called
			// unlock().
			mCamera.lock();
		}
	}

	public void start(CameraSurfaceView view) {
		if (view == null || view.getSurfaceTexture() == null) {
			if (mCallback != null) {
				mCallback.onError();
			}
			return;
		}
		Surface surface = new Surface(view.getSurfaceTexture());
		mCamera = view.getCamera();
		MediaRecorder recorder = new MediaRecorder();
		// The camera must be unlocked before setCamera() so MediaRecorder can use it.
		mCamera.unlock();

		recorder.reset();
		recorder.setCamera(mCamera);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		recorder.setOrientationHint(degrees);
		recorder.setProfile(mCameraCoderProfile);
		recorder.setPreviewDisplay(surface);
		try{
			// The post-incremented index keeps names unique even when two segments share a
			// timestamp.
			File file = createCameraTempFile(videoIndex++);
			String path = file.getAbsolutePath();
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			currentStart = System.currentTimeMillis();
			mMediaRecorder = recorder;
			// The path is listed only after start() succeeds, so a failed start leaves mFilePaths
			// unchanged.
			mFilePaths.add(path);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) {
						mCallback.onStart();
					}
				}
			});
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					long currentCount = System.currentTimeMillis() - currentStart ;
					if (mCallback != null) {
						mCallback.onProgressChange(totalCount + currentCount,60*1000);
					}
					// For example, totalCount 58000 plus a running 2100 gives 60100, which reaches
					// the cap and stops recording; otherwise the check repeats after 500 ms.
					if((totalCount + currentCount)>=60*1000){
						stop();
					}else{
						mHandler.postDelayed(this,500);
					}
				}
			},500);
		}catch (Exception e){
			e.printStackTrace();
			recorder.release();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) {
						mCallback.onError();
					}
				}
			});
			// Gives the camera back to the app because this recorder never started.
			mCamera.lock();
		}
	}

	/**
	 * Creates the file under video/camera/ in the second external music files dir, or the first
	 * when only one exists, named from a timestamp plus the index.
	 */
	private File createCameraTempFile(int index) throws IOException {
		String format = TimeUtil.getDateTimeForm();
		File musicDirs[] = mContext.getExternalFilesDirs(Environment.DIRECTORY_MUSIC);
		File file = new File(musicDirs[musicDirs.length > 1 ? 1 : 0], "video/camera/"+format +  index + ".mp4");
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

}
