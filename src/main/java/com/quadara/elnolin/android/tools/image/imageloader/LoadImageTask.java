/*
 * Loads a bitmap from a path on the AsyncTask background thread and hands it to a listener on the
 * main thread. Only the application context is kept, so the task does not hold an activity. The
 * listener is dropped after delivery or cancellation, so it is called at most once. A bitmap that
 * arrives after cancellation is recycled.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quadara.elnolin.android.tools.BitmapUtils;

import java.io.FileNotFoundException;

public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private OnLoadBitmapListener mListner;
    private Context              mApplicationContext;

    public LoadImageTask(final Context context,
                         final OnLoadBitmapListener listner) {
        mApplicationContext = context.getApplicationContext();
        mListner = listner;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mListner = null;
    }

    public void cancel() {
        mListner = null;
        // Passing false does not interrupt a load in progress; its result then reaches
        // onCancelled(Bitmap), which recycles it.
        cancel(false);
    }

    @Override
    protected Bitmap doInBackground(final String... params) {
        String path = params[0];
        Bitmap bitmap = null;
        try {
            // A missing file yields null rather than an exception, so the listener receives null.
            bitmap = BitmapUtils.getBitmapRetry(mApplicationContext, path, 5);

        } catch (FileNotFoundException e) {
            bitmap = null;
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        super.onPostExecute(result);
        if (mListner != null) {
            mListner.onLoadBimap(result);
            // Dropping the listener after one call keeps it from being called again or held by the
            // task.
            mListner = null;
        }
    }

    @Override
    protected void onCancelled(final Bitmap result) {
        super.onCancelled(result);
        if (result != null) {
            // No listener receives a bitmap from a cancelled task, so its memory is released here.
            result.recycle();
        }
    }

    public interface OnLoadBitmapListener {
        void onLoadBimap(Bitmap result);
    }
}
