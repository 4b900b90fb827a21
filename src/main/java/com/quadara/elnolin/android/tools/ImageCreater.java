/*
 * Loads images into views through Glide. getImageBuilder hands out one shared instance per size
 * tier, and most display methods first pass the address through transString, which prefixes
 * relative paths with the server head from ToolsBuild and appends a size query for the small and
 * middle tiers. Display calls that check the thread return silently when not on the main thread,
 * and every display call swallows any exception, so a failed load leaves the view as it was and
 * raises no error. downloadImage blocks until Glide has fetched the file, and PreLoadRunnable runs
 * it over a list; preLoad flags the previous runnable to stop before replacing it.
 */
package com.quadara.elnolin.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageBytesTask;
import com.quadara.elnolin.android.tools.image.thread.ExecutorCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ImageCreater {
    /**
     * Size tiers. Only SIZE_SMALL and SIZE_MIDDLE change URLs in transString; any other value,
     * SIZE_NORMAL included, shares the default builder and leaves URLs without a size query.
     */
    public static final int SIZE_SMALL = 1;
    public static final int SIZE_MIDDLE = 2;
    public static final int SIZE_NORMAL = 3; //normal
    public static final int MAX_PHOTH_SIZE = 124;
    public static final int MAX_IMAGE_WIDTH = 800;
    /**
     * Per-tier singletons, created lazily with double-checked locking on the class in
     * getImageBuilder.
     */
    private static ImageCreater mPhotoSmallBuilder = null;

    private static ImageCreater mPhotoLoadNormalBuilder = null;
    private static ImageCreater mDefaultImageBuilder = null;
    private Context mApplicationContext = null;
    /**
     * Most recent preload job; preLoad sets its stop flag before replacing it, so older jobs break
     * before their next URL.
     */
    private static PreLoadRunnable mRunnable;
    /**
     * Tier handed to transString; it stays 0 for any size other than SMALL or MIDDLE, which adds
     * no size query.
     */
    private int mSize = 0;

    private ImageCreater(Context context, int size) {
        // The application context is kept because this instance is a singleton that outlives any
        // single activity.
        mApplicationContext = context.getApplicationContext();
        if (size == SIZE_SMALL) {
            mSize = SIZE_SMALL;
        } else if (size == SIZE_MIDDLE) {
            mSize = SIZE_MIDDLE;
        }
    }

    /**
     * Returns the shared builder for the tier and creates it on the first request. The context
     * only matters on that first call; later calls with another context get the instance bound to
     * the first caller's application context.
     */
    public static ImageCreater getImageBuilder(Context mainActivityContext, int size) {
        if (size == SIZE_SMALL) {
            if (mPhotoSmallBuilder == null) {
                synchronized (ImageCreater.class) {
                    if (mPhotoSmallBuilder == null) {
                        mPhotoSmallBuilder = new ImageCreater(mainActivityContext, size);
                    }
                }
            }
            return mPhotoSmallBuilder;
        } else if (size == SIZE_MIDDLE) {
            if (mPhotoLoadNormalBuilder == null) {
                synchronized (ImageCreater.class) {
                    if (mPhotoLoadNormalBuilder == null) {
                        mPhotoLoadNormalBuilder = new ImageCreater(mainActivityContext, size);
                    }
                }
            }
            return mPhotoLoadNormalBuilder;
        }
        if (mDefaultImageBuilder == null) {
            synchronized (ImageCreater.class) {
                if (mDefaultImageBuilder == null) {
                    mDefaultImageBuilder = new ImageCreater(mainActivityContext, size);
                }
            }
        }
        return mDefaultImageBuilder;
    }

    /**
     * Empty or null input comes back unchanged. Any address not starting with http, file or
     * content is taken as server-relative and prefixed with the server head. For http addresses at
     * the small or middle tier, Facebook links at the small tier have every "large" replaced by
     * "normal", and other links get a t parameter, joined with & when a query already exists.
     * Example: "x.jpg?v=2" at SIZE_MIDDLE, with a head starting with http, becomes head +
     * "x.jpg?v=2&t=2".
     */
    public static String transString(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.startsWith("http") && !url.startsWith("file") && !url.startsWith("content")) {
            url = ToolsBuild.getServerPicHead() + url;
        }
        if (url.startsWith("http") && (size == SIZE_SMALL || size == SIZE_MIDDLE)) {
            if (url.contains(ToolsBuild.FACEBOOK_URL)) {
                if (size == SIZE_SMALL) {
                    url = url.replace("large", "normal");
                }
            } else {
                StringBuilder builder = new StringBuilder(url);
                if (url.contains("?")) {
                    builder.append("&t=");
                    builder.append(size);
                } else {
                    builder.append("?t=");
                    builder.append(size);
                }
                url = builder.toString();
            }
        }
        Log.i("Glide", "transUrl : " + url);
        return url;
    }

    private static String resourceIdToUri(Context context, int resourceId) {
        return "android.resource://" + context.getPackageName() + "/" + resourceId;
    }

    /**
     * Blocks the calling thread until Glide has fetched the original-size image, then returns the
     * cached file; on any exception it logs and returns null.
     */
    public static File downloadImage(Context context, String url) {
        File file = null;
        try {
            FutureTarget<File> future =
                    Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            file = future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that PreLoadRunnable's isInterrupted check sees it
            // and leaves the loop.
            Thread.currentThread().interrupt();
            Log.i("Glide", "downloadImage : " + e.toString());
        } catch (ExecutionException e){
            Log.i("Glide", "downloadImage : " + e.toString());

        }catch (Exception e){
            Log.i("Glide", "downloadImage : " + e.toString());
        }
        return file;
    }

    /**
     * Builds the job but does not start it; the caller must run it on a thread or executor. Each
     * URL is downloaded in list order.
     */
    public static Runnable preLoad(Context context, List<String> lists) {
        if (mRunnable != null) {
            mRunnable.stop = true;
            mRunnable = null;
        }
        mRunnable = new PreLoadRunnable(context, lists);

        return mRunnable;
    }

    public static class PreLoadRunnable implements Runnable {
        /**
         * Volatile so that a stop set by preLoad on another thread is seen by the loop in run.
         */
        volatile boolean stop = false;
        List<String> lists;
        Context mApplicationContext;

        public PreLoadRunnable(Context context, List<String> lists) {
            this.lists = lists;
            this.mApplicationContext = context;
        }

        @Override
        public void run() {
            // The stop flag and the interrupt status are checked before each URL. The list is read
            // directly, so it must not change while run() is going.
            for (String string : lists) {
                if (stop || Thread.currentThread().isInterrupted()) {
                    break;
                }
                downloadImage(mApplicationContext, string);
            }
        }
    }

    /**
     * Loads a drawable resource; calls made off the main thread do nothing.
     */
    public void displayImage(ImageView view, int imageResId) {
        try {
            if (!Util.isOnMainThread()) {
                return;
            }
            view = getImageViewWeakReference(view);
            Glide.with(view.getContext()).load(imageResId).into(view);
        } catch (Exception e) {
        }
    }

    public void displayImage(ImageView view, String url) {
        try {
            url = transString(url);
            if (!Util.isOnMainThread()) {
                return;
            }
            view = getImageViewWeakReference(view);
            // The application context's request manager is used, so this load is not tied to the
            // lifecycle of the view's activity.
            Glide.with(view.getContext().getApplicationContext()).load(url).into(view);
        } catch (Exception ex) {
        }
    }

    /**
     * Center-crops the image and shows defaultResId while it loads.
     */
    public void displayImage(ImageView view, String url, int defaultResId) {
        url = transString(url);
        try {
            if (!Util.isOnMainThread()) {
                return;
            }
            view = getImageViewWeakReference(view);
            Glide.with(view.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(defaultResId))
                    .into(view);
        } catch (Exception ex) {
        }
    }

    /**
     * Fills Glide's caches for the URL without a target; calls made off the main thread do
     * nothing.
     */
    public void preloadImage(String url) {
        url = transString(url);
        try {
            if (!Util.isOnMainThread()) {
                return;
            }
            Glide.with(mApplicationContext).load(url).preload();
        } catch (Exception e) {
        }
    }

    private String transString(String url) {
        return transString(url, mSize);
    }


    /**
     * If displayRoundedImage stored its retrying target under glide_target_id, that target is
     * cleared, so no retry loads into the view afterwards; otherwise the view's own request is
     * cleared.
     */
    public void clear(ImageView imageView) {
        if (imageView != null) {
            Context context = imageView.getContext().getApplicationContext();
            BitmapImageViewTarget bitmapImageViewTarget = (BitmapImageViewTarget) imageView.getTag(R.id.glide_target_id);
            if (bitmapImageViewTarget != null) {
                Glide.with(context).clear(bitmapImageViewTarget);
            } else {
                Glide.with(context).clear(imageView);
            }
        }
    }

    /**
     * Acts only on requests started through the application context; resumeImageLoadding restarts
     * them.
     */
    public void pauseImageLoading() {
        if (mApplicationContext != null) {
            Glide.with(mApplicationContext).pauseRequests();
        }
    }

    public void resumeImageLoadding() {
        if (mApplicationContext != null) {
            Glide.with(mApplicationContext).resumeRequests();
        }
    }

    public void showVideoFirstFrame(ImageView imageView, String videoPath) {
        try {
            if (!Util.isOnMainThread()) {
                return;
            }
            imageView = getImageViewWeakReference(imageView);
            // The local video path is passed as a file Uri, and Glide decodes a frame from it into
            // the view.
            Glide.with(imageView.getContext()).load(Uri.fromFile(new File(videoPath))).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Delivers the decoded Bitmap to simpleTarget instead of a view. Unlike the other display
     * methods, it does no main-thread check.
     */
    public void displayImage(ImageView view, String url, SimpleTarget simpleTarget) {
        url = transString(url);
        try {
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(url)
                    .into(simpleTarget);
        } catch (Exception e) {
        }
    }

    /**
     * Starts LoadImageBytesTask on the shared image executor with the URL as its only parameter;
     * the task is returned so that the caller can keep or cancel it.
     */
    public LoadImageBytesTask getImageResize(String url, OnImageResizeWithWHComplete listener) {
        LoadImageBytesTask task = new LoadImageBytesTask(mApplicationContext, listener);
        task.executeOnExecutor(ExecutorCreator.getImageExecutor(), url);
        return task;
    }

    /**
     * Shows the image center-cropped and stores a retrying bitmap target under the view's
     * glide_target_id tag, where clear looks for it.
     */
    public void displayRoundedImage(ImageView view, final String uri) {
        try {
            if (!Util.isOnMainThread()) {
                return;
            }
            final String url = transString(uri);
            Log.i("devlog", "display image : " + url + "," +
                    view.getLayoutParams().width + "," +
                    view.getLayoutParams().height);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The free space is only logged.
            String availSize = getRomAvailableSize(view.getContext());
            Log.i("filesize", "getRomAvailableSize : " + availSize);

            final BitmapImageViewTarget bitmapImageViewTarget = new BitmapImageViewTarget(view) {
                // Number of failed attempts since the last success or clear.
                private int index = 0;

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    Log.i("Glide", "onLoadStarted");
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    Log.i("Glide", "onLoadCleared");
                    super.onLoadCleared(placeholder);
                    index = 0;
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                    super.getSize(cb);
                    if (getView() != null) {
                        String log =
                                uri + getView().getLayoutParams().width + "," + getView().getLayoutParams().height;
                        Log.i("image", "get size : " + log);
                    }

                }

                @Override
                protected void setResource(final Bitmap resource) {
                    Log.i("Glide", "setResource");
                    super.setResource(resource);
                    // Reset on success so that a later failure gets a fresh set of retries.
                    index = 0;
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // retry the load up to three times
                    if (index++ < 3) {
                        // Before this check, index takes the values 0, 1 and 2 on successive
                        // failures, so three reloads follow the first failure; when it reaches 3
                        // it is reset to 0. A detached view stops the retries and resets the
                        // count.
                        if (getView() != null) {
                            Glide.with(getView().getContext()).asBitmap().load(url).into(this);
                        } else {
                            index = 0;
                        }
                    } else {
                        index = 0;
                    }

                }
            };
            // Stored before the load starts, so clear can find the target.
            view.setTag(R.id.glide_target_id, bitmapImageViewTarget);
            view = getImageViewWeakReference(view);

            Glide.with(view.getContext()).load(url).into(view);
        } catch (Exception ex) {
        }


    }

    public void displayRoundedImage(ImageView view, int resId) {
        try {
            view = getImageViewWeakReference(view);
            Glide.with(view.getContext()).load(resId).into(view);
        } catch (Exception e) {
        }
    }

    public void displayCircleImage(ImageView view, int resId) {
        displayCircleImage(view, ImageCreater.resourceIdToUri(view.getContext(), resId));
    }

    public void displayCircleImage(ImageView view, String uri) {
        displayCircleImage(view, uri, 0);
    }

    /**
     * On API 19 and below the view passes through a WeakReference and comes back as the same
     * instance; on later versions it is returned directly.
     */
    private ImageView getImageViewWeakReference(ImageView imageView) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
            imageView = imageViewWeakReference.get();
            if (imageView != null) {
                return imageView;
            }
        }
        return imageView;
    }

    /**
     * Decodes the image as a bitmap and center-crops it; errorResId is applied as the placeholder
     * shown while loading.
     */
    public void displayCircleImage(ImageView view, String uri, int errorResId) {
        try {
            view = getImageViewWeakReference(view);
            uri = transString(uri);
            Glide.with(view.getContext().getApplicationContext()).asBitmap().load(uri)
                    .apply(new RequestOptions()
                            .placeholder(errorResId)
                            .centerCrop())
                    .into(view);
        } catch (Exception e) {
        }
    }

    public void displayFaqImage(ImageView view, String url) {
        displayImage(view, url);
    }

    /**
     * Writes size into both layout dimensions before loading.
     */
    public void displaySinglePostImage(ImageView view, String url, int size) {
        view.getLayoutParams().height = size;
        view.getLayoutParams().width = size;
        displayPostImage(view, url);
    }

    public void displayPostImage(ImageView view, String url) {
        displayImage(view, url);
    }


    /**
     * Multiplies the available blocks by the block size for the data partition and formats the
     * result as a readable size string.
     */
    private String getRomAvailableSize(Context context) {
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long availableHocks = statFs.getAvailableBlocks();
        return Formatter.formatFileSize(context.getApplicationContext(), availableHocks * blockSize);
    }

    public interface OnImageResizeWithWHComplete {
        /**
         * Receives the resized image bytes together with their height and width.
         */
        void onImageResizeComplete(byte[] result, int height, int width);
    }

    /**
     * Static, so it needs no builder and applies no URL transform; frame(1L) asks for the frame at
     * 1 microsecond, center-cropped.
     */
    public static void showVideo(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(imageView.getContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(1L)
                        .centerCrop()
                )
                .load(url)
                .into(imageView);
    }
}
