package com.quadara.elnolin.android.gift;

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

    private ArrayList<AnimationFrame> mAnimationFrames;

    private int mIndex;
    private boolean mShouldRun;
    private boolean mIsRunning;
    private SoftReference<ImageView> mSoftReferenceImageView;
    private Handler mHandler;

    private OnAnimationStoppedListener mOnAnimationStoppedListener;

    private OnAnimationFrameChangedListener mOnAnimationFrameChangedListener;

    private Bitmap mRecycleBitmap;

    private Context mContext;

    public  FasterAnimationsContainer(final ImageView imageView){
        init(imageView);
    }

    public void init(final ImageView imageView){
        mAnimationFrames = new ArrayList<>();
        mSoftReferenceImageView = new SoftReference<>(imageView);
        mHandler = new Handler();
        if(mIsRunning) stop();
        mIsRunning = false;
        mIndex = -1;
    }

    /**
     * Add new frame to Animation
     * @param imagePath Path to the file in local machine
     * @param duration Duration of the frame in ms
     */
    public void addFrame(File imagePath, int duration){
        mAnimationFrames.add(new AnimationFrame(imagePath, duration));
    }

    /**
     * Adds all frames to animation from a sequence of images
     * @param folderPath Folder holding the frames named folderName_1.png, folderName_2.png, ...
     * @param totalDuration Total duration for the animation in ms
     */
    public void addAllFrames(String folderPath, int totalDuration) {
        File gifFolder = new File(folderPath);
        File[] pngFiles = gifFolder.listFiles();
        if (pngFiles != null && pngFiles.length > 0) {
            String gifName = gifFolder.getName();
            int frameCount = pngFiles.length;
            for (int i = 1; i <= frameCount; i++) {
                File pngFile = new File(gifFolder.getAbsolutePath(), gifName + "_" + i + ".png");
                mAnimationFrames.add(new AnimationFrame(pngFile, totalDuration / frameCount));
            }
            mAnimationFrames.add(new AnimationFrame(null, totalDuration / frameCount));
        }
    }

    /**
     * Remove frame at specific position
     * @param index
     */
    public void removeFrame(int index){
        mAnimationFrames.remove(index);
    }

    /**
     * Remove all frames from animation
     */
    public void removeAllFrames(){
        mAnimationFrames.clear();
    }

    /**
     * Advances to the next frame; returns null and rewinds when the sequence has ended
     */
    private AnimationFrame getNext()
    {
        mIndex++;
        if( mIndex >= mAnimationFrames.size() ) {
            mIndex = -1;
            return null;
        }
        return mAnimationFrames.get(mIndex) ;
    }

    /**
     * Sets onAnimationStopped listener object
     * @param onAnimationStoppedListener object, which notify you when animation stopped
     */
    public void setOnAnimationStoppedListener(OnAnimationStoppedListener onAnimationStoppedListener){
        this.mOnAnimationStoppedListener = onAnimationStoppedListener;
    }

    /**
     * Sets OnAnimationFrameChangedListener object, which notify you when animation frame changed
     * @param onAnimationFrameChangedListener
     */
    public void setOnAnimationFrameChangedListener(OnAnimationFrameChangedListener onAnimationFrameChangedListener){
        this.mOnAnimationFrameChangedListener = onAnimationFrameChangedListener;
    }

    private class FramesSequenceAnimation implements Runnable{

        public void run(){
            ImageView imageView = mSoftReferenceImageView.get();
            if (!mShouldRun || imageView == null) {
                stop();
                return;
            }

            mIsRunning = true; //Now we are running

            AnimationFrame next = getNext(); //Getting next frame
            if (next != null) {
                mContext = imageView.getContext();
                new GetImageDrawableTask(imageView).execute(next.getResourceId());
                mHandler.postDelayed(this, next.getDuration());
            } else {
                stop();
                if (mOnAnimationStoppedListener != null) mOnAnimationStoppedListener.onAnimationStopped();
            }
        }
    }

    /**
     * Starts animation
     */
    public synchronized void start(){
        mShouldRun = true;
        if (mIsRunning) return;
        mHandler.post(new FramesSequenceAnimation());
    }

    /**
     * Stops animation
     */
    public synchronized void stop(){

        mShouldRun = false;
        mIsRunning = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * @return is animation running, or still in runnable queue.
     * if it is -> that means that animation ether running or it in queue (in far sequence),
     * if it is not -> stopped
     */
    public boolean isRunning(){
        return mIsRunning;
    }



    private class AnimationFrame{
        private File mFile;
        private int mDuration;

        AnimationFrame(File file, int duration){
            this.mFile = file;
            this.mDuration = duration;
        }

        public File getResourceId(){
            return mFile;
        }

        public int getDuration(){
            return mDuration;
        }
    }

    /**
     * Listener, which will notify you about end of animation.
     */
    public interface OnAnimationStoppedListener{
        /**
         * Will trigger, when animation finished
         */
        void onAnimationStopped();
    }

    /**
     * Listener, which will notify you about animation frame change
     */
    public interface OnAnimationFrameChangedListener{
        /**
         * Will trigger, when animation frame changed
         * @param index of the current frame
         */
        void onAnimationFrameChanged(int index);
    }

    private class GetImageDrawableTask extends AsyncTask<File, Void, Drawable> {

        private ImageView mImageView;

        public GetImageDrawableTask(ImageView imageView) {
            mImageView = imageView;
        }

        protected Drawable doInBackground(File... files) {
            File imageFile = files[0];
            Drawable resourceDrawable = null;
            if (imageFile != null && imageFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                if (null != mRecycleBitmap) {
                    options.inBitmap = mRecycleBitmap;
                }
                try {
                    mRecycleBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                    resourceDrawable = new BitmapDrawable(mContext.getResources(), mRecycleBitmap);
                } catch (Exception ex) {
                    resourceDrawable = new ColorDrawable(Color.TRANSPARENT);
                }
            } else {
                resourceDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            return resourceDrawable;
        }

        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            if (result != null) {
                mImageView.setImageDrawable(result);
            }
            if (mOnAnimationFrameChangedListener != null) mOnAnimationFrameChangedListener.onAnimationFrameChanged(mIndex);
        }
    }
}
