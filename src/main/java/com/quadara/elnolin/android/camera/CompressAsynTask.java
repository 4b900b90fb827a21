/*
 * Runs ffmpeg off the main thread to cut a time range out of a source video, crop it to a centered
 * square and scale it down, then writes a thumbnail from the result. doInBackground builds the
 * command from the VideoParcelable's fields and, on success, saves a compressed frame to
 * thumbFile. onPostExecute then sets the output path on the same parcelable and reports success or
 * failure to the callback.
 */
package com.quadara.elnolin.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.quadara.elnolin.android.bean.VideoParcelable;
import com.quadara.elnolin.android.support.ElnolinSdk;
import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.tools.utils.VideoUtils;
import com.quadara.elnolin.android.utils.Logger;

import java.io.File;

public class CompressAsynTask extends AsyncTask<Void, Integer, Boolean> {

	private VideoParcelable orgineVideo;
	private File compressFile;
	private ICompassSuccess mCallback;
	private File thumbFile;

	public interface ICompassSuccess {
		void onCompassSuccess(boolean success, VideoParcelable video);
	}

	public CompressAsynTask(Context context, VideoParcelable originDetails, File compressFile, File thumbFile) {

		this.orgineVideo = originDetails;
		this.compressFile = compressFile;
		this.thumbFile = thumbFile;

	}

	public void setCallback(ICompassSuccess callback) {
		mCallback = callback;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		if (result) {
			orgineVideo.currentPath = compressFile.getAbsolutePath();
			mCallback.onCompassSuccess(true,orgineVideo);
			Logger.e("CompressAsynTask", "compress success " + result);

		} else {
			mCallback.onCompassSuccess(false,orgineVideo);
			Logger.e("CompressAsynTask", "compress falture");

		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Logger.error("CompressAsynTask", "Compress startTime:" + System.currentTimeMillis());
		publishProgress(1);
		boolean result = false;
		// Start and stop are divided by 1000 to give the seconds values passed to -ss and -t.
		String startSeconds = "" + orgineVideo.currentVideoStart / 1000;
		String duration = "" + ((orgineVideo.currentVideoStop - orgineVideo.currentVideoStart) / 1000);
		int surfaceWidth = orgineVideo.orgineWidth;
		int surfaceHeight = orgineVideo.orgineHeight;
		int shorterSide = surfaceWidth > surfaceHeight ? surfaceHeight : surfaceWidth;

		// scale the shorter side down to at most 480
		double sdScale = 1.0;
		// For example, a 1280x720 source gives 480.0 / 720, about 0.667; a shorter side of 480 or
		// less keeps scale 1.0.
		if (shorterSide > 480) {
			sdScale = 480.0 / shorterSide;
		}

		// Both crop sides use the shorter side, so a 1280x720 source becomes crop=720:720 before
		// scaling.
		int crop = surfaceWidth > surfaceHeight ? surfaceHeight : surfaceWidth;
		String cropw = "crop=" + crop + ":" + crop;
		String scale = "scale=iw*" + sdScale + ":ih*" + sdScale;
		String[] commandLine = new String[] { "ffmpeg", "-y", "-i", orgineVideo.orgineVideoPath, "-vf", cropw + "," + scale,
				"-preset", "medium", "-tune", "film", "-ss", startSeconds, "-t", duration,
				"-vcodec", "libx264", "-acodec", "aac", compressFile.getAbsolutePath() };

		int exitCode = ElnolinSdk.getElnolinMedia().comment(commandLine.length, commandLine);

		// A non-zero result from the media call counts as failure, and no thumbnail is made.
		if (exitCode != 0) {
			return result;
		}
		if (mCallback == null) {
			// With no callback, onPostExecute returns before reading the result, so this null is
			// never unboxed there.
			return null;
		}
		Logger.e("CompressAsynTask", "compressFile :  " + compressFile.getAbsolutePath() + "," + orgineVideo.currentVideoStart);
		Bitmap bitmap = VideoUtils.getVideoFrame(compressFile.getAbsolutePath());
		if (bitmap != null) {
			// The thumbnail counts toward success, so a missing frame or failed compression
			// reports failure even though the video was written.
			byte[] bs = BitmapUtils.compressImage(bitmap, 124);
			if (bs != null) {
				FileUtil.saveByteToFile(bs, thumbFile);
				orgineVideo.thumbnail = Uri.fromFile(thumbFile).toString();
				result = true;
			}
		}
		return result;
	}

}
