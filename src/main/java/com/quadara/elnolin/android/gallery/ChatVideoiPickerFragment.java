/*
 * A video-only variant of the image picker that swaps the header items, title and load task. The
 * grid lists mp4, 3gp and 3gpp videos from the device media store, newest first. The background
 * task queries the store and builds a Media for each row, with a thumbnail path found by a second
 * query. Each item goes through publishProgress, so it appears as soon as it is read. The stop
 * flag ends the loop early, and the cursor is closed in onPostExecute.
 */
package com.quadara.elnolin.android.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.ExecutorCreator;

import java.util.ArrayList;
import java.util.List;

public class ChatVideoiPickerFragment extends ImagePickerFragment {



    @Override
    protected List<Media> createMedias() {
        // The header list holds a single type-1 entry ahead of the videos and replaces whatever
        // the parent would create.
        List<Media> mediaList = new ArrayList<>();
        final Media media = new Media();
        media.type = 1;
        mediaList.add(media);
        return mediaList;
    }

    @Override
    protected void setMainTitleName() {
        // mCurrentDiretory is a leading slash plus the localized all-videos label.
        mCurrentDiretory = "/" + getActivity().getString(R.string.all_video);
        mTitleList.setText(R.string.all_video);
    }

    @Override
    public void getTask() {
        // Runs on the shared executor from ExecutorCreator, not on a named single executor.
        mTask = new MyVideoLoadTask(this);
        mTask.executeOnExecutor(ExecutorCreator.getExecutor());

    }

    static class MyVideoLoadTask extends MyAsyncTask {

        /**
         * Kept as a field so onPostExecute can close it once the background loop is done.
         */
        public Cursor mCursorVideo;

        MyVideoLoadTask(ChatVideoiPickerFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The query can return null, so the cursor is closed only when it was set.
            if (mCursorVideo != null){
                mCursorVideo.close();
            }
        }

        @Override
        protected Void doInBackground(Void[] params) {
            // Returns before any query if the task was already stopped.
            if (stop) return null;

            mCursorVideo = mApplicationContext.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MINI_THUMB_MAGIC, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DATA, MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_TAKEN  },
                    MediaStore.Video.Media.MIME_TYPE + " in (?,?,?) ",
                    new String[] { "video/mp4", "video/3gp", "video/3gpp" },
                    MediaStore.Video.Media.DATE_TAKEN+" DESC"
            );
            // getCount > 0 plus the first moveToNext put the cursor on row 0. The do-while then
            // reads each row and checks stop only after a row has been read.
            if (mCursorVideo != null && mCursorVideo.getCount() > 0 && mCursorVideo.moveToNext()){
                do {
                    readVideo(mApplicationContext,mCursorVideo);
                }while (mCursorVideo.moveToNext() && !stop);
            }
            return null;
        }

        /**
         * Column indexes follow the projection above: 0 id, 1 duration, 4 data, 5 width, 6 height,
         * 7 size. No duration or dimension checks are made here, so every row the query returns is
         * published.
         */
        private Media readVideo(Context context, Cursor videoCursor) {
            final Media media = new Media();
            long duration = videoCursor.getLong(1);
            int width = videoCursor.getInt(5);
            int height = videoCursor.getInt(6);

                media.id = videoCursor.getLong(0);
                media.type = 2;
                media.data = videoCursor.getString(4);
                media.duration = duration;
                media.width = width;
                media.height = height;
                media.size = videoCursor.getLong(7);


                Cursor cursor = mApplicationContext.getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Video.Thumbnails.DATA },
                        MediaStore.Video.Thumbnails.VIDEO_ID + " = ? ",
                        new String[] { media.id + "" }, null
                );

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        media.miniThumb = "file://" + cursor.getString(0);
                    }
                    cursor.close();
                }
                // Hands the item to onProgressUpdate on the UI thread. doInBackground ignores the
                // returned value.
                publishProgress(media);
                return media;
        }

    }


}
