/*
 * Queues outgoing chat messages on a background worker and hands each one, as a serialized
 * protobuf, to PushService. Callers build a Bundle with createMessage plus one typed helper (text,
 * image, audio, read receipt, share-group, video) and pass it to startService. onHandleIntent
 * reads the numeric type, uploads image or audio files first and stores the resulting content
 * string in the one-to-one or group database, then calls sendMessage, which picks a one-to-one or
 * group protobuf by whether group is empty. startConnect instead walks the retry cursors of both
 * databases through checkCursor, resending rows and uploading media whose content lacks the upload
 * markers.
 */
package com.quadara.elnolin.android.pushmessage;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.enums.MediaUsage;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Media;

import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.mediaservice.ChatVideoUploadService;
import com.quadara.elnolin.android.push.MessageUtils;
import com.quadara.elnolin.android.push.PushService;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.elnolin.push.common.protobuffer.ChatMessageProtos;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each start intent runs in turn on IntentService's single worker thread, so the blocking uploads
 * and database work in onHandleIntent stay off the main thread.
 */
public class MessageSendService extends IntentService {

    public MessageSendService() {
        // The string given to super names the worker thread.
        super("MessageSendService");

    }

    private static final String TAG = "MessageSendService";

    /**
     * Serializes the protobuf to bytes and starts PushService with them under "extras" and the
     * "chat" flag set; on API 26 and above it is started as a foreground service. Any exception is
     * only logged, so nothing is retried here.
     */
    private static void sendChat(Context context, ChatMessageProtos.ChatMessage chatMessage) {
        try {
            byte[] message = chatMessage.toByteArray();
            Intent intent = new Intent(context, PushService.class);
            intent.putExtra("chat", true);
            intent.putExtra("extras", message);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Builds the common part of every outgoing Bundle; the result must then pass through one
     * create* helper to set "type", or onHandleIntent reads type 0 and sends nothing. connection
     * is stored under "id" and used as the message id and upload tag, dbId is the local row that
     * uploads update or delete, and an empty group means a one-to-one chat.
     */
    public static Bundle createMessage(String uid, String mUid, String group, String connection, int dbId, String attachDict, ArrayList<String> noNotifyuids) {
        Bundle result = new Bundle();
        result.putString("uid", uid);
        result.putString("mUid", mUid);
        result.putString("group", group);
        result.putString("id", connection);
        result.putInt("dId", dbId);
        result.putString("attachDict", attachDict);
        result.putStringArrayList("notifyUids", noNotifyuids);
        return result;
    }

    /**
     * Type 1: the text is sent unchanged as the message content.
     */
    public static Bundle createText(Bundle bundle, String message) {
        bundle.putInt("type", 1);
        bundle.putString("text", message);
        return bundle;
    }

    /**
     * Type 2: imagelink is a URI string that onHandleIntent loads, uploads and replaces with the
     * img content string before sending.
     */
    public static Bundle createImage(Bundle bundle, String uri) {
        bundle.putInt("type", 2);
        bundle.putString("imagelink", uri);
        return bundle;
    }

    public static Bundle createAudio(Bundle bundle, String audio, long duration) {
        bundle.putInt("type", 3);
        bundle.putString("audio", audio);
        bundle.putLong("duration", duration);
        return bundle;
    }

    /**
     * Type 4 read receipt: only lastMessageId is used; onHandleIntent ignores the text stored
     * under "dict" and builds its own dict. The isRead flag alone is enough to send even though
     * message stays null.
     */
    public static Bundle createRead(Bundle bundle, String text, String lastMessageId) {
        bundle.putInt("type", 4);
        bundle.putBoolean("isRead", true);
        bundle.putString("content", lastMessageId);
        bundle.putString("dict", text);
        return bundle;
    }

    /**
     * Type 5: groupId becomes the message content and dict is passed through as is.
     */
    public static Bundle createShareGroup(Bundle bundle, String groupId, String dict) {
        bundle.putInt("type", 5);
        bundle.putString("content", groupId);
        bundle.putString("dict", dict);
        return bundle;
    }

    /**
     * Type 6 is sent like type 5, with the path as content and no upload in this class; the retry
     * path instead hands video rows to ChatVideoUploadService.
     */
    public static Bundle createVideo(Bundle bundle, String path, String dict) {
        bundle.putInt("type", 6);
        bundle.putString("content", path);
        bundle.putString("dict", dict);
        return bundle;
    }

    /**
     * Wraps the Bundle under "extras" with the "chat" flag, which onHandleIntent requires before
     * it reads the Bundle. Exceptions are logged and not rethrown.
     */
    public static void startService(Context context, Bundle bundle) {
        try {

            Intent intent = new Intent(context, MessageSendService.class);
            intent.putExtra("chat", true);
            intent.putExtra("extras", bundle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Requests a resend pass for the account mUid; the "connect" flag is checked first in
     * onHandleIntent, so this intent never reaches the Bundle path.
     */
    public static void startConnect(Context context, String mUid) {
        try {

            Intent intent = new Intent(context, MessageSendService.class);
            intent.putExtra("mUid", mUid);
            intent.putExtra("connect", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Makes a blocking Retrofit call, which is possible because it runs on the worker thread,
     * tagged with the message id. Returns the body only when it exists, its code is 0 and its data
     * has a non-empty path; every other outcome, including thrown exceptions and Errors, yields
     * null, which callers treat as a failed upload.
     */
    private DataResponse<Media.Response> upload(MultipartBody.Part file, String tag) {
        try {
            Call<DataResponse<Media.Response>> call = ServerManager.getService().uploadMedia(file, MediaUsage.CHAT_NORMAL.toString(), tag);
            Response<DataResponse<Media.Response>> response = call.execute();
            if (response == null || response.body() == null) {
                return null;
            }
            if (response.body().getCode() != 0) {
                return null;
            }
            if (TextUtils.isEmpty(response.body().getData().getPath())) {
                return null;
            }
            return response.body();
        } catch (Exception e) {
            Log.i("OkHttp", "error : " + e.getMessage());
        } catch (Error error) {
            Log.i("OkHttp", "error : " + error.getMessage());
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On API 26 and above a service started with startForegroundService has to call
        // startForeground, so a high-importance channel "1" and an empty notification are created
        // for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder;
            NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("1", "elnolin", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(getApplicationContext(), "1");

            startForeground(1001, builder.build());
            notificationManager.cancel(1001);
        }


        // Registers the application with UtilsFactory before any intent is handled, since the
        // handlers use UtilsFactory for profile data, JSON and getApplication.
        UtilsFactory.setApplication(getApplication());
    }

    /**
     * Tries up to six times to load the image through BitmapUtils with the argument 800, stopping
     * at the first non-null bitmap. A FileNotFoundException is rethrown at once so callers can
     * delete the row for a missing file; other exceptions just use up an attempt, and six failures
     * return null.
     */
    private Bitmap getBitmap(String url) throws FileNotFoundException {
        int attempts = 0;
        Bitmap compressedBitmap = null;
        while (attempts < 6) {
            attempts++;
            try {
                compressedBitmap = BitmapUtils.getBitmap(this, url, 800);
                if (compressedBitmap != null) {
                    break;
                }
            } catch (FileNotFoundException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (compressedBitmap != null) {
            return compressedBitmap;
        }
        return null;
    }

    /**
     * Maps a URI to a filesystem path: content URIs are queried for the MediaStore DATA column and
     * give the first row's value, file URIs give their path part, and any other scheme, an empty
     * result or a query failure gives null. The cursor is closed in finally whichever way the
     * query ends.
     */
    public static String getPath(final Context context, final Uri uri) {
        // MediaStore (and general)
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Loads the image and writes its width*height, for example "800*600", with the local URI into
     * the pending row before uploading. imageBt is only checked for null; the uploaded body is the
     * file that getPath resolves from the URI. Returns the img content string after storing it in
     * the row, or null when loading, compressing or uploading fails.
     */
    private String uploadImage(String str, String connection, int retryID, boolean isGroup) throws FileNotFoundException {
        Bitmap compressedBitmap = getBitmap(str);
        if (compressedBitmap != null) {
            int width = compressedBitmap.getWidth();
            int height = compressedBitmap.getHeight();
            String dimen = width + "*" + height;
            if (isGroup) {
                ChatGroupDbHelper.getInstance(this).updateImageMessage(retryID, str, str, dimen);
            } else {
                ChatDBHelper.getInstance(this).updateImageMessage(retryID, str, str, dimen);
            }
            byte[] imageBt = BitmapUtils.compressImage(compressedBitmap, 124);
            // The bitmap is recycled right after compression and is not used again below.
            compressedBitmap.recycle();
            if (imageBt != null) {
                File f = new File(getPath(UtilsFactory.getApplication(), Uri.parse(str)));
                final RequestBody fileBody = RequestBody.create(f, MediaType.parse("image/jpeg"));
                DataResponse<Media.Response> response = upload(MultipartBody.Part.createFormData("file", "chat_picture.jpg", fileBody), connection);
                if (response != null) {
                    // Example with path "p/a.jpg": "img*-*p/a.jpg*-**-*800*600*-*elnolin".
                    // checkCursor relies on the "img*-*" prefix and "*-*elnolin" suffix to skip a
                    // second upload.
                    String content = "img*-*" + response.getData().getPath() + "*-**-*" + dimen + "*-*elnolin";
                    if (isGroup) {
                        ChatGroupDbHelper.getInstance(this).updateMessage(retryID, content);
                    } else {
                        ChatDBHelper.getInstance(this).updateMessage(retryID, content, true);
                    }
                    return content;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * A missing file returns null rather than throwing FileNotFoundException, so the row stays in
     * the database instead of being deleted. An originUrl shorter than seven characters makes
     * substring throw, which the callers' Exception handlers absorb.
     */
    private String uploadAudio(String originUrl, long duration, String connection, int retryID, boolean isGroup) throws Exception, Error {
        String url = originUrl.substring(7);
        File f = new File(url);
        if (f.exists()) {
            DataResponse<Media.Response> response = upload(MultipartBody.Part.createFormData("file", "sendaudio.mp4", RequestBody.create(MediaType.parse("audio/mp4"), f)), connection);
            if (response != null) {
                // Example: "sounds*-*p/a.mp4*-*12*-*elnolin". The "sounds*-*" prefix and "*-*elnolin"
                // suffix mark the message as already uploaded.
                String content = "sounds*-*" + response.getData().getPath() + "*-*" + duration + "*-*elnolin";
                if (isGroup) {
                    ChatGroupDbHelper.getInstance(this).updateMessage(retryID, content);
                } else {
                    ChatDBHelper.getInstance(this).updateMessage(retryID, content, true);
                }
                return content;
            }

        }
        return null;
    }

    /**
     * Resends one pending row from either table; group is null for one-to-one rows. media_type
     * picks the branch: image and audio rows already carrying the upload markers are sent
     * directly, others are uploaded first and sent only if content comes back; text, stickers and
     * share-group rows are sent as stored, and video rows only trigger ChatVideoUploadService's
     * retry. FileNotFoundException deletes the row, while other failures leave it for the next
     * pass.
     */
    private void checkCursor(Cursor cursor, String group, String mUid) {
        String content = cursor.getString(cursor.getColumnIndex("messages"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String type = cursor.getString(cursor.getColumnIndex("media_type"));
        String media = cursor.getString(cursor.getColumnIndex("media"));
        String connection = cursor.getString(cursor.getColumnIndex("messages_id"));
        String attachDict = cursor.getString(cursor.getColumnIndex("attach_dict"));
        String noNotifyuids = cursor.getString(cursor.getColumnIndex("has_notify"));
        List<String> noNotifyList = null;
        // has_notify holds a comma-separated uid list, so "a,b" becomes [a, b]; an empty or null
        // value leaves the list null.
        if (!TextUtils.isEmpty(noNotifyuids)) {
            String[] split = noNotifyuids.split(",");
            noNotifyList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                noNotifyList.add(split[i]);
            }
        }

        int retryID = cursor.getInt(cursor.getColumnIndex("_id"));
        // The duration column is read as an int and widened to long for the audio content string.
        long duration = cursor.getInt(cursor.getColumnIndex("duration"));
        if (type.equalsIgnoreCase(MediaChatType.IMAGE.toString())) {
            //检测是否已经发送过
            if (!TextUtils.isEmpty(content) && content.startsWith("img*-*") && content.endsWith("*-*elnolin")) {
                sendMessage(uid, UtilsFactory.accountUtils().getProfileName(), UtilsFactory.accountUtils().getProfileImage(),
                        mUid, group, connection, content, null, attachDict, noNotifyList);
                return;
            }
            try {
                // Rows without a media value keep the local image URI in messages itself, so that
                // is what gets uploaded.
                if (TextUtils.isEmpty(media)) {
                    media = content;
                }
                String uploadImage = uploadImage(media, connection, retryID, !TextUtils.isEmpty(group));
                if (!TextUtils.isEmpty(uploadImage)) {
                    sendMessage(uid, UtilsFactory.accountUtils().getProfileName(), UtilsFactory.accountUtils().getProfileImage(),
                            mUid, group, connection, uploadImage, null, attachDict, noNotifyList);
                }
            } catch (FileNotFoundException e) {
                if (TextUtils.isEmpty(group)) {
                    ChatDBHelper.getInstance(this).deleteById(retryID, false);
                } else {
                    ChatGroupDbHelper.getInstance(this).deleteById(retryID, false);
                }
            } catch (Exception e) {
            } catch (Error e) {
            }
        } else if (type.equalsIgnoreCase(MediaChatType.AUDIO.toString())) {

            if (content.startsWith("sounds*-*") && content.endsWith("*-*elnolin")) {
                sendMessage(uid, UtilsFactory.accountUtils().getProfileName(), UtilsFactory.accountUtils().getProfileImage(),
                        mUid, group, connection, content, null, attachDict, noNotifyList);
                return;
            }
            try {
                String uploadImage = uploadAudio(content, duration, connection, retryID, !TextUtils.isEmpty(group));

                if (!TextUtils.isEmpty(uploadImage)) {
                    sendMessage(uid, UtilsFactory.accountUtils().getProfileName(), UtilsFactory.accountUtils().getProfileImage(),
                            mUid, group, connection, uploadImage, null, attachDict, noNotifyList);
                }
            } catch (FileNotFoundException e) {
                if (TextUtils.isEmpty(group)) {
                    ChatDBHelper.getInstance(this).deleteById(retryID, false);
                } else {
                    ChatGroupDbHelper.getInstance(this).deleteById(retryID, false);
                }
            } catch (Exception e) {
            } catch (Error e) {
            }

        } else if (type.equalsIgnoreCase(MediaChatType.TEXT.toString())) {
            sendMessage(uid, UtilsFactory.accountUtils().getProfileName(), UtilsFactory.accountUtils().getProfileImage(),
                    mUid, group, connection, content, null, attachDict, noNotifyList);
        } else if (type.equalsIgnoreCase(MediaChatType.STICKER.toString())
                || type.equalsIgnoreCase(MediaChatType.ANIMATIONSTICKER.toString())) {

            sendMessage(uid, UtilsFactory.accountUtils().getProfileName(), UtilsFactory.accountUtils().getProfileImage(),
                    mUid, group, connection, content, null, attachDict, noNotifyList);
        } else if (type.equals(MediaChatType.VIDEO.toString())) {
            // Video rows are not uploaded here; each video row found makes one retry request to
            // ChatVideoUploadService.
            ChatVideoUploadService.retryService(this);
            Logger.i("video", "check send video");
        } else if (type.equals(MediaChatType.SHARE_GROUP.toString())) {
            // Only share-group rows read the dict column; every other branch sends a null dict.
            String dict = cursor.getString(cursor.getColumnIndex("dict"));
            sendMessage(uid, UtilsFactory.accountUtils().getProfileName(), UtilsFactory.accountUtils().getProfileImage(),
                    mUid, group, connection, content, dict, attachDict, noNotifyList);
        }
    }

    /**
     * Walks the one-to-one retry cursor first, then the group retry cursor, calling checkCursor
     * for each row; group rows pass their group_id so sendMessage builds a group message. Each
     * cursor is closed after its loop, and an empty cursor only logs.
     */
    private void checkUnsendChat(String mUid) {
        if (TextUtils.isEmpty(mUid)) {
            Logger.error("Chat", "---send chat but uid is empty");
            return;
        }
        Cursor cursor = ChatDBHelper.getInstance(this).getCursorBasedUidAretry(mUid);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    checkCursor(cursor, null, mUid);
                } while (cursor.moveToNext());
            } else {
                Logger.error("Chat", "---send  unread  chat but all have send success");
            }
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }


        cursor = ChatGroupDbHelper.getInstance(this).getCursorNeedRetry(mUid);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    checkCursor(cursor, cursor.getString(cursor.getColumnIndex("group_id")), mUid);
                } while (cursor.moveToNext());
            } else {
                Logger.error("Chat", "---send  unread  groupChat but null");
            }
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Delegates with isRead false; only the read-receipt path in onHandleIntent can send isRead
     * true.
     */
    private void sendMessage(String uid, String uidName, String avatar, String bnumber, String group, String connection, String message, String dict, String attachDict, List<String> nonotifyUids) {
        sendMessage(uid, uidName, avatar, bnumber, group, connection, message, dict, false, attachDict, nonotifyUids);
    }

    /**
     * An empty or null group selects a one-to-one message addressed by uid that carries isRead;
     * otherwise a group message is built, which takes no isRead. Callers pass mUid as bnumber.
     */
    private void sendMessage(String uid, String uidName, String avatar, String bnumber, String group, String connection, String message, String dict, boolean isRead, String attachDict, List<String> nonotifyUids) {
        final ChatMessageProtos.ChatMessage chatMessage;
        if (TextUtils.isEmpty(group)) {
            chatMessage = MessageUtils.createChatDictMessage(bnumber, uidName, avatar, uid,
                    dict, connection, message, isRead, attachDict, nonotifyUids);
        } else {
            chatMessage = MessageUtils.createGroupDictMessage(bnumber, uidName, avatar, group,
                    dict, connection, message, attachDict, nonotifyUids);
        }
        sendChat(this, chatMessage);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Connect intents carry no Bundle and are handled before the chat flag check.
        if (intent.getBooleanExtra("connect", false)) {


            String mUid = intent.getStringExtra("mUid");
            if (!TextUtils.isEmpty(mUid)) {
                checkUnsendChat(mUid);
            }
            return;
        }

        // Only intents built by startService set "chat"; any other intent is ignored.
        boolean mIsAudio = intent.getBooleanExtra("chat", false);
        if (!mIsAudio) {

            return;
        }
        Bundle bundle = intent.getBundleExtra("extras");
        if (bundle == null) {
            return;
        }
        String uid = bundle.getString("uid");
        String mUid = bundle.getString("mUid");
        String group = bundle.getString("group");
        String connection = bundle.getString("id");
        String attachDict = bundle.getString("attachDict");
        String message = null;
        String dict = null;
        boolean isRead = false;
        ArrayList<String> NoNotifyuids = bundle.getStringArrayList("notifyUids");

        final int retryID = bundle.getInt("dId");
        // A missing "type" reads as 0, matches no case and leaves message null with isRead false,
        // so nothing is sent.
        switch (bundle.getInt("type")) {
            case 1:
                message = bundle.getString("text");
                break;
            case 2:
                String imagelink = bundle.getString("imagelink");
                try {
                    // On upload failure message is null, so nothing is sent this time while the
                    // row stays in the database.
                    message = uploadImage(imagelink, connection, retryID, !TextUtils.isEmpty(group));
                } catch (FileNotFoundException e) {
                    Logger.e(e);
                    if (TextUtils.isEmpty(group)) {
                        ChatDBHelper.getInstance(this).deleteById(retryID, false);
                    } else {
                        ChatGroupDbHelper.getInstance(this).deleteById(retryID, false);
                    }
                    return;
                } catch (Exception e) {
                    Logger.e(e);
                } catch (Error e) {
                    Logger.e(e);
                }
                break;
            case 5:
                message = bundle.getString("content");
                dict = bundle.getString("dict");
                break;
            case 4:
                // The read receipt's dict is rebuilt here as a JSON string holding lastMessageId
                // and type "44"; the dict string set by createRead is never read.
                String text = bundle.getString("content");
                HashMap<String, String> maps = new HashMap<>();
                maps.put("lastMessageId", text);
                maps.put("type", "44");
                dict = UtilsFactory.elnolinMapsUtils().toJsonString(maps);
                isRead = bundle.getBoolean("isRead");
                break;
            case 6:
                message = bundle.getString("content");
                dict = bundle.getString("dict");
                break;

            // Case 3 is the last case, so reaching the end of the switch without a break goes
            // straight to the send check.
            case 3:
                String audio = bundle.getString("audio");
                long duration = bundle.getLong("duration");
                try {
                    message = uploadAudio(audio, duration, connection, retryID, !TextUtils.isEmpty(group));
                } catch (FileNotFoundException e) {
                    Logger.e(e);
                    if (TextUtils.isEmpty(group)) {
                        ChatDBHelper.getInstance(this).deleteById(retryID, false);
                    } else {
                        ChatGroupDbHelper.getInstance(this).deleteById(retryID, false);
                    }
                    return;
                } catch (Exception e) {
                    Logger.e(e);
                } catch (Error e) {
                    Logger.e(e);
                }
        }
        // Text and media need non-empty content; a read receipt is sent with a null message
        // because createRead sets isRead to true.
        if (!TextUtils.isEmpty(message) || isRead) {

            sendMessage(uid, UtilsFactory.accountUtils().getProfileName(), UtilsFactory.accountUtils().getProfileImage(),
                    mUid, group, connection, message, dict, isRead, attachDict, NoNotifyuids);
        }
    }
}
