/*
 * Loads a bitmap like LoadImageTask but reports it to a resize listener, passing the result of
 * BitmapUtils.compressImage along with the original bitmap's width and height. If no listener
 * remains, for example after cancel, a loaded bitmap is recycled instead of delivered.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.tools.ImageCreater;

public class LoadImageBytesTask extends LoadImageTask {
    private ImageCreater.OnImageResizeWithWHComplete mListeneer;

    public LoadImageBytesTask(Context context, ImageCreater.OnImageResizeWithWHComplete listeneer) {
        // The base listener is null; delivery happens only in this class's onPostExecute, which
        // does not call super.
        super(context, null);
        this.mListeneer = listeneer;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (mListeneer != null) {
            if (result != null) {
                // The width and height come from the bitmap before compression.
                mListeneer.onImageResizeComplete(BitmapUtils.compressImage(result, 128), result.getWidth(), result.getHeight());
            } else {
                // A failed load still notifies the listener, with null and 0 x 0.
                mListeneer.onImageResizeComplete(null, 0, 0);
            }
        } else {
            if (result != null) {
                result.recycle();
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing the listener makes a later onPostExecute recycle the bitmap instead of
        // delivering it.
        mListeneer = null;
    }

}
