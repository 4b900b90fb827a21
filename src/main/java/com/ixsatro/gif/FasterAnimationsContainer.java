/*
 * Plays a list of image files as a frame animation in an ImageView. Frames are stored as file and
 * duration pairs; start posts a step runnable on a Handler, and each step advances the index,
 * decodes that frame's file on an AsyncTask and reposts itself after the frame's duration. When
 * the index runs past the list, the loop stops and the stopped listener is called. The view is
 * held through a SoftReference, and each step stops the loop once it is gone. Decoded frames reuse
 * one bitmap's memory through the shared mRecycleBitmap field.
 */
package com.ixsatro.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class FasterAnimationsContainer {
	/**
	 * Last decoded bitmap, passed as inBitmap to the next decode so each frame is decoded into the
	 * previous frame's memory; the drawable on screen is backed by it.
	 */
	private Bitmap mRecycleBitmap;

	// animation list
	private ArrayList<AnimationFrame> mAnimationFrames;

	// loop thread
	private Handler mHandler;

	// animation index
	private int mIndex;

	// animation state
	private boolean mShouldRun;
	/**
	 * Set by the step runnable when it first runs, not by start, and cleared by stop; start checks
	 * it so it does not post a second loop.
	 */
	private boolean mIsRunning;

	// view
	private SoftReference<ImageView> mSoftReferenceImageView;

	// listener

	private OnAnimationStoppedListener mOnAnimationStoppedListener;

	private OnAnimationFrameChangedListener mOnAnimationFrameChangedListener;

	private Context mContext; // 上下文

	public FasterAnimationsContainer(ImageView imageView) {

		init(imageView);
	}

	/**
	 * Calling init again drops all frames and creates a new Handler, so frames must be added again
	 * after it.
	 */
	public void init(ImageView imageView) {

		mAnimationFrames = new ArrayList<AnimationFrame>();

		mSoftReferenceImageView = new SoftReference<ImageView>(imageView);

		// The Handler binds to the calling thread's Looper, so init must run on a thread that has
		// one, and every step runs on that thread.
		mHandler = new Handler();

		if (mIsRunning) {
			stop();
		}
		mIsRunning = false;
		// -1 so that the first getNext returns frame 0.
		mIndex = -1;
	}

	public void addFrame(File drawable, int duration) {
		mAnimationFrames.add(new AnimationFrame(drawable, duration));
	}

	/**
	 * Expects a directory X holding X_1.png to X_n.png, where n is the number of entries in X;
	 * duration is the total, split by integer division, e.g. 1000 ms over 4 files gives 250 ms per
	 * frame. A null or empty listing adds nothing.
	 */
	public void addAllFrames(final String gifPath, int duration) {
		File gifFilePath = new File(gifPath);
		File[] files = gifFilePath.listFiles();
		if (files != null && files.length > 0) {
			final String gifName = gifFilePath.getName();
			int filcount = files.length;
			// Frames are added by name whether or not each file exists; a missing file later
			// decodes to a transparent drawable.
			for (int i = 1; i <= filcount; i++) {
				File gifImage = new File(gifFilePath.getAbsolutePath(),
						gifName + "_" + i + ".png");
				mAnimationFrames.add(new AnimationFrame(gifImage, duration
						/ filcount));
			}
			// trailing empty frame ends the sequence
			mAnimationFrames.add(new AnimationFrame(null, duration / filcount));
		}
	}

	public void removeFrame(int index) {
		mAnimationFrames.remove(index);
	}

	public void removeAllFrames() {
		mAnimationFrames.clear();
	}

	/**
	 * Once past the last frame, returns null and resets the index to -1, so a replay starts at
	 * frame 0. The runnable treats null as the end of the sequence.
	 */
	private AnimationFrame getNext() {
		mIndex++;
		if (mIndex >= mAnimationFrames.size()) {
			mIndex = -1;
			return null;
		}
		return mAnimationFrames.get(mIndex);
	}

	public void setOnAnimationStoppedListener(
			OnAnimationStoppedListener onAnimationStoppedListener) {
		mOnAnimationStoppedListener = onAnimationStoppedListener;
	}

	public void setOnAnimationFrameChangedListener(
			OnAnimationFrameChangedListener onAnimationFrameChangedListener) {
		mOnAnimationFrameChangedListener = onAnimationFrameChangedListener;
	}

	/**
	 * mShouldRun is set before the running check so a loop already running keeps going.
	 */
	public synchronized void start() {
		mShouldRun = true;
		if (mIsRunning) {
			return;
		}
		mHandler.post(new FramesSequenceAnimation());
	}

	/**
	 * Removes every pending post on the handler, including the next step; a decode task already
	 * started still finishes and sets its drawable.
	 */
	public synchronized void stop() {
		mShouldRun = false;
		mIsRunning = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	public boolean isRunning() {
		return mIsRunning;
	}
	private class FramesSequenceAnimation implements Runnable {
		@Override
		public void run() {
			ImageView imageView = mSoftReferenceImageView.get();
			// Checked on every step, so stop or a collected view ends the loop at the next frame.
			if (!mShouldRun || imageView == null) {
				stop();
				return;
			}
			mIsRunning = true;
			AnimationFrame animationFrame = getNext();
			if (animationFrame != null) {
				mContext = imageView.getContext();
				GetImageDrawableTask task = new GetImageDrawableTask(imageView);
			    task.execute(animationFrame.getResourceId());
				// The next step is queued as soon as the decode starts, so frame timing does not
				// wait for decoding.
				mHandler.postDelayed(this, animationFrame.getDuration());
			} else {
				// getNext has already reset mIndex to -1, so a later start replays from frame 0.
				stop();
				if (mOnAnimationStoppedListener != null) {
					mOnAnimationStoppedListener.onAnimationStopped();
				}
			}
		}
	}

    private class GetImageDrawableTask extends AsyncTask<File, Void, Drawable> {
    	private ImageView mImageView;
    	public GetImageDrawableTask(ImageView imageView){
    		mImageView = imageView;
    	}
		@SuppressLint("NewApi")
		@Override
		protected Drawable doInBackground(File... params) {
	        // Only the first file is used; a null file, as in the trailing frame, yields a
	        // transparent drawable.
	        File path = params[0];
	        if (path != null && path.exists() ) {
		         BitmapFactory.Options options  = new BitmapFactory.Options();
		     	 // Decoding into inBitmap needs mutable bitmaps, so each result is made mutable to
		     	 // be reusable by the next frame.
		     	 options.inMutable = true;
				 // reuse the previous frame's bitmap memory
				 if(mRecycleBitmap != null){
				 	options.inBitmap =  mRecycleBitmap;
				 }
				 try {
						mRecycleBitmap = BitmapFactory.decodeFile(path.getAbsolutePath(), options);
						// mContext is set by the step runnable just before this task is executed.
						return new BitmapDrawable(mContext.getResources(),mRecycleBitmap);
				 } catch(Exception e){
						return new ColorDrawable(Color.TRANSPARENT);
				 }
         }else {
        	 return new ColorDrawable(Color.TRANSPARENT);
          }
		}
		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			if(result != null){
				mImageView.setImageDrawable(result);
			}
			if (mOnAnimationFrameChangedListener != null) {
				// Reports mIndex as it is when the decode finishes, which may already be a later
				// frame if the next step has run.
				mOnAnimationFrameChangedListener.onAnimationFrameChanged(mIndex);
			}
		}
    	
    }

	private class AnimationFrame {
		private File mFile;

		private int mDuration;

		AnimationFrame(File  frame, int duration) {
			mFile = frame;
			mDuration = duration;
		}

		public File getResourceId() {
			return mFile;
		}

		public int getDuration() {
			return mDuration;
		}
	}

	/**
	 * Called on the Handler's thread when the index passes the last frame.
	 */
	static public interface OnAnimationStoppedListener {
		void onAnimationStopped();
	}

	/**
	 * Called on the main thread after each decoded frame is applied.
	 */
	static public interface OnAnimationFrameChangedListener {
		void onAnimationFrameChanged(int index);
	}
}
