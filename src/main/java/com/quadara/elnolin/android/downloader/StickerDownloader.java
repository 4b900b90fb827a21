/*
 * Runs background download jobs for sticker packs, one job per pack type id, and reports their
 * progress to screens that register listeners. Callers get or create a job through the shared
 * instance; creating one starts it on an executor thread, which walks the pack's emoticon rows,
 * fetches the animated ones and posts progress and finish events through a shared handler. The job
 * map is shared between the instance and its jobs: a job removes its own entry once it ends, and
 * stop removes it at once. A finished job also records the pack against the current account in the
 * downloaded-sticker table.
 */
package com.quadara.elnolin.android.downloader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.database.helper.StickerDownDbHelper;
import com.quadara.elnolin.android.database.table.TableEmoticon;
import com.quadara.elnolin.android.emoticon.store.StickerStoreActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.utils.ConstantChat;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.HashMap;

public class StickerDownloader extends Base {

    /**
     * Created lazily on the first getInstance call; later calls ignore their context argument.
     */
    private static StickerDownloader mInstance;
    /**
     * Running jobs keyed by pack type id. The map stays null until the first createDownloadTask
     * call, so getDownloadTask returns null before then.
     */
    private HashMap<Integer, DownloadTask> mTasks;
    /**
     * Listener callbacks, the change notice and the map cleanup are all posted here, so they run
     * on this handler's thread rather than on the executor thread.
     */
    private Handler mHandler = UtilsFactory.getHandler();

    StickerDownloader(Context context) {
        super(context);
    }

    public static StickerDownloader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new StickerDownloader(context);
        }
        return mInstance;
    }

    public DownloadTask getDownloadTask(int id) {
        if (mTasks != null) {
            return mTasks.get(id);
        }
        return null;
    }

    /**
     * Returns the running job for this id if there is one, so repeated calls never start a second
     * job for the same pack. Otherwise it builds a job with the context held by the base class,
     * registers it in the map before starting it, and returns it already started.
     */
    public DownloadTask createDownloadTask(int id) {
        DownloadTask task = null;
        if (mTasks != null) {
            task = mTasks.get(id);
        } else {
            mTasks = new HashMap<>();
        }
        if (task == null) {
            task = new DownloadTask(mApplicationContext, id);
            mTasks.put(id, task);
            task.start();
        }
        return task;
    }

    public interface IDownloadChangeListener {
        public void onStateChange(int id, int current, int total);

        public void onStop(int id, boolean finish);
    }

    public class DownloadTask {
        private volatile boolean needStop = false;
        int progress;
        private int stickerId;
        private Context mAppContext;
        /**
         * Stays at Integer.MAX_VALUE until the query returns rows, and also when the pack has no
         * rows, so a progress-over-length ratio read early stays near zero.
         */
        int totalCount = Integer.MAX_VALUE;

        /**
         * Keyed by context, so each screen holds at most one listener. The map is cleared after
         * either stop event is delivered, so a screen must register again for a later job.
         */
        private HashMap<Context, IDownloadChangeListener> listeners;

        DownloadTask(Context context, int id) {
            stickerId = id;
            mAppContext = context;
        }

        public int getLength() {
            return totalCount;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * Registering again with the same context replaces the earlier listener.
         */
        public void addListener(Context context, IDownloadChangeListener listener) {
            if (listeners == null) {
                listeners = new HashMap<>();
            }
            if (!listeners.containsKey(context)) {
                listeners.put(context, listener);
            } else {
                listeners.remove(context);
                listeners.put(context, listener);
            }
        }

        public void removeListener(Context context) {
            if (listeners != null) {
                listeners.remove(context);
            }
        }

        public void start() {
            ExecutorCreator.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    progress = 0;
                    // Selects every emoticon row whose type column equals this job's id; the row
                    // count becomes the total.
                    Cursor cursor = mAppContext.getContentResolver().query(TableEmoticon.CONTENT_URI, null, "type = ?", new String[]{"" + stickerId}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            totalCount = cursor.getCount();
                            do {
                                String localSymbol = cursor.getString(cursor.getColumnIndex("symbol"));
                                // Once stop has been called, the remaining rows are still walked
                                // but nothing is downloaded and no progress is reported.
                                if (!needStop) {
                                    if (ConstantChat.isAnimationSticker(stickerId)) {
                                        if (ConstantChat.isAnimationSticker(stickerId)) {
                                            Downloader.getInstance(mAppContext).downloadSticker(localSymbol);
                                        }
                                    }
                                    // Each row takes at least 500 ms, and an interrupt is only
                                    // logged, so the row still counts. Example: a 24-row pack
                                    // reports 1/24 through 24/24 over no less than 12 seconds.
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    progress++;

                                    // Progress is read when the posted runnable runs, so a
                                    // listener may see a later count than the one just reached.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listeners != null) {
                                                for (IDownloadChangeListener listener : listeners.values()) {
                                                    listener.onStateChange(stickerId, progress, totalCount);
                                                }
                                            }
                                        }
                                    });
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                    // A stopped job skips the finish event, the database record and the change
                    // notice, because stop has already told listeners with finish false. A pack
                    // with no rows still counts as finished.
                    if (!needStop) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listeners != null) {
                                    for (IDownloadChangeListener listener : listeners.values()) {
                                        listener.onStop(stickerId, true);
                                    }
                                    listeners.clear();
                                }
                            }
                        });

                        ContentValues cv = new ContentValues();
                        cv.put("sticker_id", stickerId);
                        cv.put("uid", UtilsFactory.accountUtils().getUid());
                        cv.put("timestamp", UtilsFactory.timestampUtils().getTime());

                        // With no signed-in uid the pack is not recorded. Otherwise an existing
                        // row for this pack and uid is updated rather than duplicated, and a new
                        // row is inserted only when the count is zero.
                        String uid = UtilsFactory.accountUtils().getUid();
                        if (!TextUtils.isEmpty(uid)) {
                            int stickerCount = StickerDownDbHelper.getInstance(mAppContext).getMyStickerExist("" + stickerId, uid);
                            if (stickerCount > 0) {
                                StickerDownDbHelper.getInstance(mAppContext).update(cv, "" + stickerId, uid);
                            } else {
                                StickerDownDbHelper.getInstance(mAppContext).insertSticker(cv);
                            }
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the change notice while the sticker store is the top
                                // activity.
                                Activity top = ActivityManager.getInstance().getTopActivity();
                                if (top != null) {
                                    if (top instanceof StickerStoreActivity) {
                                        return;
                                    }
                                }
                                StickerDownDbHelper.getInstance(mAppContext).notifyChange(mAppContext);
                            }
                        });
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the entry only if it still points at this job, so a newer
                            // job created for the same id after stop is not dropped.
                            if (mTasks.get(stickerId) == DownloadTask.this) {
                                mTasks.remove(stickerId);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Runs on the caller's thread: listeners receive onStop with finish false at once, while
         * the worker only sees the flag at its next row.
         */
        public void stop() {
            needStop = true;
            mTasks.remove(stickerId);
            synchronized (this) {
                if (listeners != null) {
                    for (IDownloadChangeListener listener : listeners.values()) {
                        listener.onStop(stickerId, false);
                    }
                    listeners.clear();
                }
            }
        }


    }
}
