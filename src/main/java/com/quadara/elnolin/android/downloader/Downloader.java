/*
 * Fetches remote media into local files and records the local location in the chat databases and
 * ChatListCache. A lazily created singleton holds the application context. The downloadUrl
 * overloads queue work on a shared executor and keep in-flight URL lists, guarded by the
 * singleton's monitor, to skip a URL already being handled. The static download method does the
 * HTTP copy, checks the byte count against the content length and deletes partial files. The
 * image, sticker and audio helpers pick the target file, call download, then refresh the gallery
 * and the stored records.
 */
package com.quadara.elnolin.android.downloader;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.helper.EmoticonDBHelper;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Downloader {
    /**
     * URLs in flight for the callback overload. mDownloadString serves the isGroup overload, so
     * the same URL can be in progress through both at once.
     */
    private List<String> mSaveString;
    private List<String> mDownloadString;
    public static final int TYPE_STICKER = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;
    /**
     * The application context is kept so the singleton does not hold an activity.
     */
    protected Context mApplicationContext;
    private static volatile Downloader mInstance;

    private Downloader(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking on a volatile field. Only the context from the first call is used;
     * later contexts are ignored.
     */
    public static Downloader getInstance(Context context) {
        if (mInstance == null) {
            synchronized (Downloader.class) {
                if (mInstance == null) {
                    mInstance = new Downloader(context);

                }
            }
        }
        return mInstance;
    }


    /**
     * Static synchronized, so only one download runs at a time across the whole process. Returns
     * true only when the bytes read equal the reported length. For example, a length of 10240 with
     * 10240 read gives true, while 8192 read deletes the file and gives false.
     */
    public static synchronized boolean download(String path, File downLoadPath) {
        FileOutputStream output = null;
        DataInputStream in = null;
        try {
            URL url = new URL(path);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setReadTimeout(20000);
            urlConnection.setConnectTimeout(5000);
            int filesize = urlConnection.getContentLength();
            // getContentLength returns -1 when the server sends no length. Such responses are
            // rejected before any file is created.
            if (filesize <= 0)
                return false;

            in = new DataInputStream(urlConnection.getInputStream());

            // An existing file is deleted and recreated. Parent directories are only created when
            // the file was missing.
            if (downLoadPath.exists() == false) {
                downLoadPath.getParentFile().mkdirs();
            } else {
                downLoadPath.delete();
            }
            downLoadPath.createNewFile();


            output = new FileOutputStream(downLoadPath);

            // Copies in 4 KiB chunks until read returns -1.
            byte buffer[] = new byte[4 * 1024];
            int downLoadSize = 0;
            while (true) {
                int readCount = in.read(buffer);
                if (readCount == -1)
                    break;
                output.write(buffer, 0, readCount);
                downLoadSize = downLoadSize + readCount;
            }
            output.close();
            // A truncated download is discarded
            if (filesize != downLoadSize) {
                downLoadPath.delete();
                return false;
            }


            return true;
        } catch (Throwable e) {
            try {
                try {
                    if (output != null) {
                        output.close();
                    }
                    Logger.error("downLoader", "Exception read from " + e.getMessage());
                } catch (Exception e1) {

                }
                if (downLoadPath != null) {
                    downLoadPath.delete();
                }
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        } finally {
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing for an empty URL, and the callback is not called then. The callback runs on the
     * executor thread, not the UI thread.
     */
    public void downloadUrl(final String url, final int type, final OnCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            ExecutorCreator.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // A duplicate URL returns at once, without calling the callback.
                    synchronized (mInstance) {
                        if (mSaveString == null) {
                            mSaveString = new ArrayList<>();
                        } else if (mSaveString.contains(url)) {
                            return;
                        }
                        mSaveString.add(url);
                    }
                    // Sticker and audio types do no work in this overload and call no callback.
                    switch (type) {
                        case TYPE_STICKER:
                            break;
                        case TYPE_AUDIO:
                            break;
                        case TYPE_IMAGE:
                            File file = downloadImage(url);
                            if (file != null) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                            break;
                    }
                    // The URL leaves the list only after the work finishes, so a repeat request
                    // made during the download is dropped.
                    synchronized (mInstance) {
                        mSaveString.remove(url);
                    }
                }
            });

        }
    }

    /**
     * Fire-and-forget variant. Audio passes duration 0, so downloadAudio measures the length
     * itself.
     */
    public void downloadUrl(final String url, final int type, final boolean isGroup) {
        if (!TextUtils.isEmpty(url)) {
            ExecutorCreator.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (mInstance) {
                        if (mDownloadString == null) {
                            mDownloadString = new ArrayList<>();
                        } else if (mDownloadString.contains(url)) {
                            return;
                        }
                        mDownloadString.add(url);
                    }
                    switch (type) {
                        case TYPE_STICKER:
                            downloadSticker(url);
                            break;
                        case TYPE_AUDIO:
                            downloadAudio(url, isGroup, 0);
                            break;
                        case TYPE_IMAGE:
                            downloadImage(url, isGroup);
                            break;
                    }
                    synchronized (mInstance) {
                        mDownloadString.remove(url);
                    }
                }
            });
        }
    }

    /**
     * An existing local file skips the network but still updates the database and cache, so
     * records point at the local copy. Returns null only when the download fails.
     */
    public File downloadImage(String url, boolean isGroup) {
        File file = FileCreateUtil.getImageLocalPath(mApplicationContext, url);
        if (!file.exists()) {
            if (download(url, file)) {
                UtilsFactory.tools().updateGallery(file.getAbsolutePath());
                UtilsFactory.tools().updateGallery(file.getParentFile().getAbsolutePath());
            } else {
                return null;
            }
            if (!isGroup) {
                ChatDBHelper.getInstance(mApplicationContext).updateImage(url, file.getAbsolutePath());
            } else {
                ChatGroupDbHelper.getInstance(mApplicationContext).updateMedia(url, file.getAbsolutePath());
            }
            ChatListCache.updateImage(url, Uri.fromFile(file).toString());
            return file;
        } else {
            String path = file.getAbsolutePath();
            UtilsFactory.tools().updateGallery(path);
            if (!isGroup) {
                ChatDBHelper.getInstance(mApplicationContext).updateImage(url, path);
            } else {
                ChatGroupDbHelper.getInstance(mApplicationContext).updateMedia(url, file.getAbsolutePath());
            }
            ChatListCache.updateImage(url, Uri.fromFile(file).toString());
            return file;
        }
    }

    /**
     * Updates only the gallery, not the chat databases or cache. Used by the callback overload.
     */
    public File downloadImage(String url) {
        File file = FileCreateUtil.getImageLocalPath(mApplicationContext, url);
        if (!file.exists()) {
            // Try the image loader's cache first, then fall back to a direct download
            ImageCreater.getImageBuilder(mApplicationContext, ImageCreater.SIZE_NORMAL);
            File ret = ImageCreater.downloadImage(mApplicationContext, url);
            // The image loader's file is used only if it exists and moveToFile returns non-null.
            // Otherwise the URL is fetched directly.
            if (ret != null && ret.exists() && FileUtil.moveToFile(ret, file) != null) {
                UtilsFactory.tools().updateGallery(file.getAbsolutePath());
                UtilsFactory.tools().updateGallery(file.getParentFile().getAbsolutePath());
            } else {
                if (download(url, file)) {
                    UtilsFactory.tools().updateGallery(file.getAbsolutePath());
                    UtilsFactory.tools().updateGallery(file.getParentFile().getAbsolutePath());

                } else {
                    return null;
                }
            }
            return file;
        } else {
            String path = file.getAbsolutePath();
            UtilsFactory.tools().updateGallery(path);
            return file;
        }
    }

    /**
     * Instance-synchronized. Any existing sticker file is deleted first, so the sticker is always
     * fetched again. Returns null when there is no path or the download fails.
     */
    public synchronized File downloadSticker(String url) {
        File file = FileCreateUtil.getStickerLocalPath(mApplicationContext, url);
        if (file == null)
            return null;
        if (file.exists()) {
            file.delete();
        }
        Log.i("meifei", "start download sticker:" + url);
        boolean ok = download(url, file);
        Log.i("meifei", "download sticker:" + url + "file is " + file.getAbsolutePath() + "," + ok + ",file:" + file.length());
        if (ok) {
            EmoticonDBHelper.getInstance(mApplicationContext).update(file.getAbsolutePath(), url);
            ChatDBHelper.getInstance(mApplicationContext).updateImage(url, file.getAbsolutePath());
            ChatGroupDbHelper.getInstance(mApplicationContext).updateMedia(url, file.getAbsolutePath());
            // Unlike the image paths, the cache here gets the plain absolute path rather than a
            // file URI.
            ChatListCache.updateImage(url, file.getAbsolutePath());
            return file;
        } else {
            return null;
        }
    }

    public Uri downloadAudio(String url, boolean isGroup, int duration) {
        // A Random seeded with 5 returns the same first nextLong on every call, so the name varies
        // only with getTime().
        String fileName = "" + (UtilsFactory.timestampUtils().getTime() + new Random(5).nextLong());
        File file = FileCreateUtil.getAudioLocalPath(url, fileName + "");
        if (download(url, file)) {
            // The duration is read by MediaPlayer from the remote URL, not the saved file. On
            // failure it is logged and the duration stays as passed (zero or less).
            if (duration <= 0) {
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(url);
                    mp.prepare();
                    duration = mp.getDuration();
                } catch (Exception e) {
                    Logger.error("downLoader", "audio Exception ChatUtilDuration : " + e);
                } finally {
                    mp.stop();
                    mp.release();
                }
            }
            Uri uri = Uri.fromFile(file);
            if (isGroup) {
                ChatGroupDbHelper.getInstance(mApplicationContext).updateAudio(url, uri.toString(), duration);
            } else {
                ChatDBHelper.getInstance(mApplicationContext).updateAudio(url, uri.toString()
                        , 4, duration);
            }
            // The cache stores the file URI string, the same value written to the database.
            ChatListCache.updateImage(url, uri.toString());
            return uri;
        }
        return null;
    }


    /**
     * Both methods are called on the executor thread that ran the download.
     */
    public interface OnCallback {
        void onSuccess();

        void onFail();
    }
}
