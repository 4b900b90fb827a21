/*
 * A mixed picker that lists device photos and videos in one date-sorted grid. It adds a header
 * item to the image picker and a task that queries both media store tables, newest first. The task
 * merges the two cursors, emitting the later-taken of the two current rows and skipping GIF
 * photos. Each accepted item is published as soon as it is read, and both cursors are closed in
 * onPostExecute. The task runs on an executor obtained by this class's simple name.
 */
package com.quadara.elnolin.android.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quadara.elnolin.android.utils.ExecutorCreator;

import java.util.List;

public class MediaPickerFragment extends ImagePickerFragment {

    @Override
    protected List<Media> createMedias() {
        // Keeps the parent's header items and appends a type-1 entry after them; getHeadLength
        // reports 2 header items.
        List<Media> mediaList = super.createMedias();
        final Media media = new Media();
        media.type = 1;
        mediaList.add(media);
        return mediaList;
    }

    @Override
    protected int getHeadLength() {
        return 2;
    }

    @Override
    public void getTask() {
        mTask = new MyMediaLoadTask(this);
        mTask.executeOnExecutor(ExecutorCreator.getSingleExecutor(MediaPickerFragment.class.getSimpleName()));

    }


    static class MyMediaLoadTask extends MyAsyncTask {

        /**
         * Both cursors stay open for the whole merge and are closed in onPostExecute.
         */
        public Cursor mCursorVideo;
        public Cursor mCursorPhoto;

        MyMediaLoadTask(MediaPickerFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mCursorVideo != null) {
                mCursorVideo.close();
            }
            if (mCursorPhoto != null) {
                mCursorPhoto.close();
            }
        }

        @Override
        protected Void doInBackground(Void[] params) {
            if (stop) return null;

            // Videos are not filtered by MIME type here; unusable rows are dropped later in
            // readVideo.
            mCursorVideo = mApplicationContext.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.MINI_THUMB_MAGIC, MediaStore.Video.Media.RESOLUTION,
                            MediaStore.Video.Media.DATA, MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_TAKEN },
                    null, null,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");

            // The query excludes zero-size photos; GIFs are skipped in the merge loop.
            mCursorPhoto = mApplicationContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_TAKEN },
                    MediaStore.Images.Media.SIZE + " > 0", null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            // The merge runs only when both cursors have rows. Otherwise the fallback below reads
            // whichever one has rows.
            if (mCursorPhoto != null && mCursorPhoto.getCount() > 0 && mCursorVideo != null && mCursorVideo.getCount() > 0){
                // total limits the loop to one step per row across both cursors, and skipped GIFs
                // use up steps too.
                int total = mCursorPhoto.getCount() + mCursorVideo.getCount();
                int videoIndex = 0;
                int phtoIndex = 0;
                for (int i = 0; i < total && !stop; i ++){
                    long dateTakenVideo = 0;
                    long dateTakenPhoto = 0;
                    // Once videoIndex is past the last video, dateTakenVideo stays 0, so the photo
                    // side wins from then on.
                    if (mCursorVideo.moveToPosition(videoIndex)){
                        dateTakenVideo = mCursorVideo.getLong(9);
                    }
                    // skip gif images, each skipped one counts towards the total
                    while (mCursorPhoto.moveToPosition(phtoIndex)){
                        String mimeType = mCursorPhoto.getString(4);
                        // A null MIME type counts as not GIF, so the row is kept.
                        if (mimeType == null ||!"image/gif".equals(mimeType.toLowerCase())) {
                            dateTakenPhoto = mCursorPhoto.getLong(5);
                            break;
                        }
                        phtoIndex++;
                        i++;
                    }
                    // The later date wins and a tie goes to the photo. For example, a video at 500
                    // against a photo at 300 emits the video and advances videoIndex. When photos
                    // are used up, the video side is taken regardless of dates.
                    if(dateTakenVideo > dateTakenPhoto || phtoIndex >= mCursorPhoto.getCount()){
                        // If videos are also used up, moveToPosition fails and only the index
                        // advances.
                        if (mCursorVideo.moveToPosition(videoIndex)){
                            readVideo(mApplicationContext,mCursorVideo);
                        }
                        videoIndex ++;
                    }else{
                        if (mCursorPhoto.moveToPosition(phtoIndex)){
                            readPhoto(mApplicationContext,mCursorPhoto);
                        }
                        phtoIndex ++;
                    }
                }
                // Returns here so the single-table reading below does not run as well.
                return null;
            }

            // Fallback for when one table is empty or null: videos are read if present, otherwise
            // photos. The photo path has no GIF check.
            if (mCursorVideo != null && mCursorVideo.getCount() > 0){
                if (mCursorVideo.moveToNext()){
                    do {
                        readVideo(mApplicationContext,mCursorVideo);
                    }while (mCursorVideo.moveToNext() && !stop);
                }
            }else if ( mCursorPhoto != null && mCursorPhoto.getCount() > 0){
                if (mCursorPhoto.moveToNext() && !stop){
                    do {
                        readPhoto(mApplicationContext,mCursorPhoto);
                    }while (mCursorPhoto.moveToNext());
                }
            }
            return null;
        }

        /**
         * Accepts only videos longer than 0 ms and up to 10800000 ms (three hours), with positive
         * width and height. Other rows return null and publish nothing.
         */
        private Media readVideo(Context context, Cursor videoCursor) {
            long duration = videoCursor.getLong(1);
            int width = videoCursor.getInt(5);
            int height = videoCursor.getInt(6);
            if (duration > 0 && duration <= 10800000L && width > 0 && height > 0) {
                final Media media = new Media();
                media.id = videoCursor.getLong(0);
                media.type = 2;
                media.data = videoCursor.getString(4);
                media.duration = duration;
                media.width = width;
                media.height = height;
                media.size = videoCursor.getLong(7);

                // Cleared first so it stays null when no thumbnail row is found.
                media.miniThumb = null;

                Cursor cursor = mApplicationContext.getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Video.Thumbnails.DATA },
                        MediaStore.Video.Thumbnails.VIDEO_ID + " = ? ",
                        new String[] { Long.toString(media.id) }, null
                );

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        media.miniThumb = "file://" + cursor.getString(0);
                    }
                    cursor.close();
                }
                // Pushes the item to the UI as soon as it is read, before the merge finishes.
                publishProgress(media);
                return media;
            }

            return null;
        }

    }


}
