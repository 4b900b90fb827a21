/*
 * Downloads chat videos to external storage on the queue of BaseProgressService, resuming from
 * whatever part is already on disk. startService launches the service with a bundle from
 * createKey, whose "id" is both the task key and the URL. Static lists track in-flight URLs to
 * block duplicates and pending stop requests that the download loop checks. Progress reaches
 * listeners registered per key through onProgressStateChange. When a file completes, the private
 * or group chat row is marked in the database and the matching ChatListCache is refreshed from
 * that row.
 */
package com.quadara.elnolin.android.mediaservice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.table.TableChat;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.entity.Tools;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatDownloadService
        extends BaseProgressService<ChatDownloadService.ChatDownloadTask> {
    /**
     * One listener per key. clear() sets it to null and the next register creates a new map.
     */
    private static HashMap<String, IProgressCallback> mCallbacks;
    private static boolean mIsStop;
    /**
     * URLs whose download should stop; task.stop() consumes an entry when it sees it.
     */
    private static List<String> mStopKeys;
    /**
     * URLs queued and not yet finished. Entries are added in onStartCommand and removed on each
     * exit from download.
     */
    private static List<String> mDownKeys;
    /**
     * The application context saved by startService; the task uses it for database helpers and the
     * content resolver.
     */
    private static  Context mContext;

    public ChatDownloadService() {
        super("chat download service");

    }

    /**
     * The duration argument is stored under "size" and read back as maxSize, the byte count that
     * the file length and progress are compared with.
     */
    public static Bundle createKey(String url, long duration, int db_id, boolean isGroup) {
        Log.i("down", "create key : " + url);
        Bundle b = new Bundle();
        b.putString("id", url);
        b.putLong("size", duration);
        b.putInt("db_id", db_id);
        b.putBoolean("isGroup", isGroup);
        return b;
    }

    public static void startService(Context context, Bundle b) {
        Log.i("down", "down start server");
        // A URL still in mDownKeys is neither started again nor queued a second time.
        if (mDownKeys != null){
            if (mDownKeys.contains(b.getString("id"))){
                Log.i("down", "down contains");
                return;
            }
        }

        mContext = context.getApplicationContext();
        Intent it = new Intent(context, ChatDownloadService.class);
        it.putExtra("extras", b);
        // On O and later the service is started as a foreground service, matching the
        // startForeground call in BaseProgressService.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(it);
        } else {
            context.startService(it);
        }
    }

    /**
     * A later register for the same key replaces the earlier callback.
     */
    public static void register(String key, IProgressCallback callback) {
        if (mCallbacks == null) {
            mCallbacks = new HashMap<>();
        }
        mCallbacks.put(key, callback);
    }

    public static void unRgister(String key) {
        if (mCallbacks != null) {
            mCallbacks.remove(key);
        }
    }

    public static void clear() {
        if (mCallbacks != null) {
            mCallbacks.clear();
            mCallbacks = null;
        }
    }


    /**
     * Only records the request. A running download notices it after its next read; a repeated
     * request for the same id is ignored.
     */
    public static void stop(String picId) {
        if (mStopKeys == null) {
            mStopKeys = new ArrayList<>();
        }
        if (!mStopKeys.contains(picId)) {
            mStopKeys.add(picId);
        }
    }

    public static boolean checkDown(String s){
        if (mDownKeys != null){
            return  mDownKeys.contains(s);
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The key is recorded before super queues the intent, so a startService call made
        // meanwhile sees it as in flight.
        if (mDownKeys == null){
            mDownKeys = new ArrayList<>();
        }
        Bundle b = intent.getBundleExtra("extras");
        if (b != null){
            Log.i("down", "down key add : " + b.getString("id"));
            mDownKeys.add(b.getString("id"));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected ChatDownloadTask createProgresstask(Intent intent) {
        return new ChatDownloadTask(this, intent.getBundleExtra("extras"));
    }

    @Override
    public void onProgressStateChange(String key, long progress, long total) {
        if (mCallbacks != null) {
            IProgressCallback callback = mCallbacks.get(key);
            if (callback != null) {
                callback.onProgressStateChange(key, progress, total);
            }
        }
    }

    /**
     * One video download. The local path is video/<MD5 of link>.mp4 under external storage, so the
     * same URL always maps to the same file and a partial file can be resumed.
     */
    public static class ChatDownloadTask extends ProgressTaskImpl {

        String link;
        long progress;
        int db_id;
        boolean isGroup;
        long maxSize;
        File localFile;

        private ChatDownloadTask(Context context, Bundle bundle) {
            super(bundle.getString("id"));
            link = bundle.getString("id");
            maxSize = bundle.getLong("size");
            db_id = bundle.getInt("db_id");
            isGroup = bundle.getBoolean("isGroup");
            Log.i("down", "link : " + link);

            // With an empty link, localFile stays null and progress stays 0.
            if (!TextUtils.isEmpty(link)) {
                String key = Tools.getMD5(link);
                Log.i("down", "md5 : " + key);
                localFile = new File(
                        Environment.getExternalStorageDirectory(),
                        "video/" + key + ".mp4"
                );
                Log.i("down", "localFile path : " + localFile.getAbsolutePath());
                // File.length returns 0 for a missing file, so a fresh download starts at 0.
                progress = localFile.length();
            }
        }

        @Override
        public long getProgress() {
            return progress;
        }

        @Override
        public long getTotal() {
            return maxSize;
        }

        @Override
        public Boolean start() {
            return download() != null;
        }

        @Override
        public boolean stop() {
            if (mStopKeys != null && mStopKeys.contains(link)) {
                mStopKeys.remove(link);
                return true;
            }
            return false;
        }

        /**
         * Returns localFile when the file is already complete or the stream ends or is stopped,
         * and null otherwise.
         */
        private File download() {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL url = new URL(link);
                conn = (HttpURLConnection) url.openConnection();
                // The read timeout is 200 s and the connect timeout is 5 s.
                conn.setReadTimeout(200000);
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                if (!localFile.getParentFile().exists()) {
                    Log.i("down", "localfile parent create");
                    localFile.getParentFile().mkdirs();
                }
                // Example: 300 bytes on disk and maxSize 1000 give range 300, and the request asks
                // for "bytes=300-".
                long range = 0;
                if (localFile.length() > 0) {
                    range = localFile.length();
                    // A file at least maxSize long counts as done without any network request: the
                    // row is updated, the cache refreshed and the key released.
                    if (range >= maxSize) {
                        //down is ok
                        if (!isGroup) {
                            ChatDBHelper.getInstance(mContext).downVideoSuccess(db_id, localFile.getAbsolutePath());
                            // The private-chat row is read back by _id to find the cache for that
                            // uid and my_uid pair.
                            Cursor cursor = mContext.getContentResolver().query(TableChat.CONTENT_URI,null, "_id =?", new String[]{""+db_id}, null);
                            if (cursor != null){
                                if (cursor.moveToFirst()){
                                    String messageid = cursor.getString(cursor.getColumnIndex("messages_id"));
                                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                                    String myID = cursor.getString(cursor.getColumnIndex("my_uid"));
                                    ChatListCache listCache = ChatListCache.getListCache(uid, myID);
                                    if (listCache != null) {
                                        listCache.updateDownVideoPath(messageid,
                                                cursor.getString(cursor.getColumnIndex("video_path")),
                                                cursor.getString(cursor.getColumnIndex("thumbnail_url")));
                                    }
                                }
                                cursor.close();
                            }

                        } else {
                            ChatGroupDbHelper.getInstance(mContext).downVideoSuccess(db_id, localFile.getAbsolutePath());
                            // Group rows are read through the group helper; group_id takes the
                            // place of uid as the cache key.
                            Cursor cursor = ChatGroupDbHelper.getInstance(mContext).getCursorByDbId(db_id + "");
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    String uid = cursor.getString(cursor.getColumnIndex("group_id"));
                                    String myID = cursor.getString(cursor.getColumnIndex("my_uid"));
                                    String messageid = cursor.getString(cursor.getColumnIndex("messages_id"));
                                    ChatListCache listCache = ChatListCache.getListCache(uid, myID);
                                    if (listCache != null) {
                                        listCache.updateDownVideoPath(messageid,
                                                cursor.getString(cursor.getColumnIndex("video_url")),
                                                cursor.getString(cursor.getColumnIndex("thumbnail_url")));
                                    }
                                }
                                cursor.close();
                            }
                        }
                        if (mDownKeys != null) {
                            // Releases the key so startService accepts this URL again.
                            mDownKeys.remove(link);
                        }
                        return localFile;
                    }
                }
                Log.i("down", "Range : " + range);
                conn.setRequestProperty("Range", "bytes=" + range + "-");
                Log.i("down", "maxSize : " + maxSize);
                Log.i("down", "getContentLength : " + conn.getContentLength());
                // With maxSize 0 or less no request is sent, the method falls through to return
                // null, and start reports failure.
                if (maxSize > 0) {
                    conn.connect();
                    // A 200 instead of a partial response means the server is sending the whole
                    // file. Deleting the old bytes and resetting range to 0 keeps the append below
                    // from duplicating them.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        range = 0;
                        if (localFile.exists()) {
                            localFile.delete();
                        }
                    }
                    Log.i("down", "conn requetCode = " + conn.getResponseCode());
                    inputStream = conn.getInputStream();
                    inputStream = new DataInputStream(inputStream);
                    Log.i("down", "inputStream isNull ? " + (inputStream == null));
                    // The file opens in append mode, so the bytes written follow the part already
                    // on disk.
                    outputStream = new FileOutputStream(localFile, true);
                    byte[] bytes = new byte[1024];
                    // Starting progress at range makes the counter and notifications cover the
                    // whole file: 300 plus 700 read reaches maxSize 1000.
                    progress = range;
                    int j = 0;
                    while ((j = inputStream.read(bytes)) != -1) {
                        // The stop check comes before the write, so the chunk just read is
                        // discarded.
                        if (stop()) {
                            break;
                        }
                        outputStream.write(bytes, 0, j);
                        progress += j;
                        Log.i("down", "max size : " + maxSize);
                        Log.i("down", "progress : " + progress);
                        // Listeners get one update per chunk of up to 1024 bytes.
                        notifyProgress(progress, maxSize);
                    }
                    // Only an exact match with maxSize marks the download complete; a stopped or
                    // short stream skips the updates but still returns localFile.
                    if (progress == maxSize) {
                        //down is ok
                        if (!isGroup) {
                            ChatDBHelper.getInstance(mContext).downVideoSuccess(db_id, localFile.getAbsolutePath());

                            // The row is queried after downVideoSuccess, so the cache gets the
                            // values as they stand after that update.
                            Cursor cursor = mContext.getContentResolver().query(TableChat.CONTENT_URI,null, "_id =?", new String[]{""+db_id}, null);
                            if (cursor != null){
                                if (cursor.moveToFirst()){
                                    String messageid = cursor.getString(cursor.getColumnIndex("messages_id"));
                                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                                    String myID = cursor.getString(cursor.getColumnIndex("my_uid"));
                                    ChatListCache listCache = ChatListCache.getListCache(uid, myID);
                                    if (listCache != null) {
                                        listCache.updateDownVideoPath(messageid,
                                        cursor.getString(cursor.getColumnIndex("video_path")),
                                        cursor.getString(cursor.getColumnIndex("thumbnail_url")));

                                    }
                                }
                                cursor.close();
                            }

                        } else {
                            ChatGroupDbHelper.getInstance(mContext).downVideoSuccess(db_id, localFile.getAbsolutePath());
                            // The group row is read after downVideoSuccess, so the cache gets its
                            // values as they stand after that update.
                            Cursor cursor = ChatGroupDbHelper.getInstance(mContext).getCursorByDbId(db_id + "");
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    String uid = cursor.getString(cursor.getColumnIndex("group_id"));
                                    String myID = cursor.getString(cursor.getColumnIndex("my_uid"));
                                    String messageid = cursor.getString(cursor.getColumnIndex("messages_id"));
                                    ChatListCache listCache = ChatListCache.getListCache(uid, myID);
                                    if (listCache != null) {
                                        listCache.updateDownVideoPath(messageid,
                                                cursor.getString(cursor.getColumnIndex("video_url")),
                                                cursor.getString(cursor.getColumnIndex("thumbnail_url")));

                                    }
                                }
                                cursor.close();
                            }
                        }
                        // Also passes the finished file path to ChatListCache under the download
                        // URL.
                        ChatListCache.updateImage(link, localFile.getAbsolutePath());

                    }
                    conn.disconnect();
                    if (mDownKeys != null) {
                        mDownKeys.remove(link);
                    }
                    // Returning localFile here makes start succeed, so the base class does not
                    // retry a stopped download.
                    return localFile;
                }
            } catch (Throwable e) {
                // Any failure, including a bad URL or network error, is logged and turned into a
                // null result.
                Logger.e(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            // The key is released on the failure path as well, so a later startService can queue
            // this URL again.
            if (mDownKeys != null) {
                mDownKeys.remove(link);
            }
            return null;
        }

    }
}
