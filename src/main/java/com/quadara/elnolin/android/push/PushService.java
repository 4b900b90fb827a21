/*
 * Keeps a persistent socket to a push server open for the signed-in user, on API 26+ as a
 * foreground service. A CursorLoader watches the settings rows "uid" and "refrensh_push". Changes
 * in those rows, and connectivity broadcasts through checkNetwork, queue MyWorkRunnable tasks
 * (connect, send, close, relogin) on one executor, and each task holds mLockObject. A successful
 * connect sends a login and starts ReadMessageRunnable on a second executor. The reader stores
 * incoming messages in TablePush, starts MessageReceiveNewService and confirms the highest ID of
 * each batch. Heartbeats come back as start intents from an AlarmManager alarm, and failures go
 * through sendDelayReConnect, which posts a delayed connect with backoff on mHandler.
 */
package com.quadara.elnolin.android.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.ElnolinApplication;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.database.table.TablePush;
import com.quadara.elnolin.android.database.table.TableSetting;
import com.quadara.elnolin.android.db.SettingsManager;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.mediaservice.PostUploadService;
import com.quadara.elnolin.android.pushmessage.MessageReceiveNewService;
import com.quadara.elnolin.android.pushmessage.MessageSendService;
import com.quadara.elnolin.android.receiver.LogoutReceiver;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.utils.AppMode;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.ScreenOpenBroadCastReceiver;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.elnolin.push.common.protobuffer.ChatMessageProtos;
import com.elnolin.push.common.protobuffer.ChatResponseProtos;
import com.elnolin.push.common.protobuffer.HMSResultProtos;
import com.elnolin.push.common.protobuffer.PushMessageProtos;
import com.elnolin.push.common.protobuffer.SendMessageProtos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import retrofit2.Response;

public class PushService extends Service{


    /**
     * Heartbeat interval: 282 * 1000 = 282000 ms (282 s). It is both the alarm delay in
     * sendDelayHb and the value passed into the heartbeat, login and confirm messages.
     */
    private static final long HB_MIN_DELAY = 282 * 1000L;
    /**
     * Runs ReadMessageRunnable. It is created on the first successful connect, reused for later
     * readers and shut down in onDestroy.
     */
    private ExecutorService mReadPoolExcecutor;
    private ScreenOpenBroadCastReceiver mBroadCastReceiver;

    /**
     * Boolean start extra marking a heartbeat tick. onStartCommand then queues a heartbeat send
     * and re-arms the alarm.
     */
    public static final String EXTRA_CHECK_HB = "check_hb";
    private static final String TAG = "HB";
    /**
     * Boolean start extra asking onStartCommand to resend the login over the existing connection
     * instead of opening a new one.
     */
    public static final String EXTRA_RELOGIN = "relogin";

    /**
     * Loads the setting rows "uid" and "refrensh_push". Its listener is what starts and stops the
     * connection when the signed-in user changes.
     */
    private CursorLoader mCursorLoader;
    /**
     * Current user id as last seen by the loader; empty means signed out. Work tasks read it when
     * they run, not when queued, and heartbeats, reconnects and the restart in onDestroy all
     * require it non-empty.
     */
    private String mUid;

    /**
     * Runs every MyWorkRunnable (connect, send, close, relogin) and is shut down in onDestroy
     * after a final close is queued.
     */
    private ExecutorService mThreadPoolExecutor;

    /**
     * Live socket client, or null when there is no connection. It is written only inside blocks
     * holding mLockObject, in MyWorkRunnable and in the reader's failure path.
     */
    private ElnolinPushClient mConnector;

    /**
     * Broadcast to PushDaemonReceiver carrying EXTRA_CHECK_HB. The same PendingIntent is used for
     * every set and cancel, so at most one heartbeat alarm is pending.
     */
    private PendingIntent mHbPendingIntent;

    /**
     * Monitor held by each MyWorkRunnable for its whole run and by the reader's failure cleanup,
     * so changes to mConnector and mReadMessageRunnable never interleave.
     */
    private final Object mLockObject = new Object();

    /**
     * Reader attached to the current connector. A replaced or torn-down reader is only flagged
     * with mustStop and exits after its current read returns.
     */
    private ReadMessageRunnable mReadMessageRunnable;

    /**
     * Number of reconnect runs since the last successful login. sendDelayReConnect uses it to pick
     * the backoff. It is reset on successful login, on network loss and when a reconnect isn't
     * allowed.
     */
    private long mReconnectIndex ;

    /**
     * Network state from checkNetwork. A false value makes connects return early and reconnects
     * not be scheduled.
     */
    boolean isConnected = false;
    /**
     * Heartbeat ticks since creation, never reset here. Once it passes 20, every further tick also
     * sends the "server_hb" analytics event.
     */
    private int hbIndex = 0;
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26+ the service calls startForeground right away with channel "1" and
        // notification id 1001, before any other setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "1";
            NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "elnolin",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .build();
            startForeground(1001, notification);
        }

        UtilsFactory.setApplication(getApplication());

        Logger.error(TAG, "---create push server---" + this);

        MessageUtils.init(this);

        // Selects both rows with one query. Column 0 is "value" and column 1 is "key", which is
        // how the listener reads them.
        mCursorLoader = new CursorLoader(this, TableSetting.CONTENT_URI, new String[]{
                "value", "key"
        }, "key in (?, ?) ", new String[]{
                "uid","refrensh_push"
        }, null);

        // Runs on every load result and makes two passes over the cursor. The first pass looks for
        // refrensh_push equal to "true". The second, reached only when that flag isn't set, picks
        // up the uid.
        mCursorLoader.registerListener(0, (loader, data) -> {

            boolean needRefresh = false;

            if(data != null && data.moveToFirst()){
                do{
                    String key = data.getString(1);
                    if("refrensh_push".equals(key)){
                        String value = data.getString(0);
                        if(!TextUtils.isEmpty(value)){
                            if(value.equals("true"))
                                needRefresh = true;
                        }
                    }

                } while (data.moveToNext());
            }

            // While refrensh_push is "true", uid changes are ignored entirely and the connection
            // stays as it is.
            if(needRefresh){
                Logger.e(TAG,"push refrensh True");
                return;
            }

            String uid = null;

            if(data != null && data.moveToFirst()) {
                do {
                    String key = data.getString(1);
                    if ("uid".equals(key)) {
                        uid = data.getString(0);
                    }
                } while (data.moveToNext());
            }

            // Both the stored and the known uid are empty, so the user is still signed out and
            // there is nothing to do.
            if(TextUtils.isEmpty(uid) && TextUtils.isEmpty(mUid)){
                return;
            }

            // Any change counts: sign-in, sign-out or a switch of user. For example, mUid "12"
            // changing to "34" clears SettingsManager, queues a close of the old socket and then a
            // connect, in that order on the same executor. When there was no connector, nothing is
            // queued here, and checkNetwork schedules the connect through sendDelayReConnect 5 s
            // later at backoff index 0.
            if(TextUtils.isEmpty(mUid) || !mUid.equals(uid)) {
                SettingsManager.clear();
                mUid = uid;
                if(TextUtils.isEmpty(mUid)){
                    if(mConnector != null && mThreadPoolExecutor != null) {
                        MyWorkRunnable myWorkRunnable = new MyWorkRunnable(MyWorkRunnable.TYPE_CLOSE, mUid);
                        mThreadPoolExecutor.execute(myWorkRunnable);
                    }
                    // On sign-out the heartbeat alarm is cancelled, so no tick reaches
                    // onStartCommand for the old user.
                    cancelHB();
                }else {
                    if(mConnector != null && mThreadPoolExecutor != null) {
                        mThreadPoolExecutor.execute(new MyWorkRunnable(MyWorkRunnable.TYPE_CLOSE, mUid));
                        mThreadPoolExecutor.execute(new MyWorkRunnable(MyWorkRunnable.TYPE_CONNECT, null));
                    }
                    checkNetwork();
                }
                Logger.error("PushService", "uid change : " + uid);
            }

        });
        mCursorLoader.startLoading();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Every connectivity change re-runs checkNetwork, which updates isConnected and opens or
        // closes the socket.
        registerReceiver(mReceiver, intentFilter);
        // The heartbeat alarm goes through PushDaemonReceiver, which starts this service with
        // EXTRA_CHECK_HB.
        mHbPendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, PushDaemonReceiver.class).putExtra(EXTRA_CHECK_HB, true),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The work executor comes from the application when it is an ElnolinApplication, otherwise
        // from ExecutorCreator.
        if(getApplication() instanceof ElnolinApplication)
            mThreadPoolExecutor = ((ElnolinApplication) getApplication()).createExcutorService( "PushService");
        else
            mThreadPoolExecutor = ExecutorCreator.createSingleExecutor( PushService.class.getSimpleName());
        UtilsFactory.analyticsUtils().initUmeng();
        UtilsFactory.analyticsUtils().onResume(this);

        UtilsFactory.analyticsUtils().sendAnalyticsUmeng("server_start");
    }

    @Override
    public void onDestroy() {
        // Teardown order matters. Removing handler callbacks drops pending reconnect posts.
        // Setting isConnected to false makes any queued connect return early. The loader is reset
        // so uid changes stop arriving, and the alarm is cancelled.
        unregisterReceiver(mReceiver);
        if(mBroadCastReceiver != null){
            unregisterReceiver(mBroadCastReceiver);
            mBroadCastReceiver = null;
        }
        UtilsFactory.analyticsUtils().onPause(this);
        this.mHandler.removeCallbacksAndMessages(null);
        this.isConnected = false;
        mCursorLoader.cancelLoad();
        mCursorLoader.reset();
        cancelHB();
        if(mThreadPoolExecutor != null){
            // shutdown still runs tasks already submitted, so this final close and anything queued
            // before it execute before the executor stops.
            mThreadPoolExecutor.execute(new MyWorkRunnable(MyWorkRunnable.TYPE_CLOSE, mUid));
            mThreadPoolExecutor.shutdown();
        }
        if(mReadPoolExcecutor != null)
            mReadPoolExcecutor.shutdown();
        super.onDestroy();
        // A service destroyed while a user is signed in starts itself again, as a foreground
        // service on API 26+.
        if(!TextUtils.isEmpty(mUid)) {

            Intent i = new Intent(this, PushService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                this.startForegroundService(i);
            else
                this.startService(i);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first boolean extra that is set wins, checked in the order "chat", EXTRA_CHECK_HB,
        // "conform", EXTRA_RELOGIN. An intent with none of them does nothing.
        if(intent != null){
            if(intent.getBooleanExtra("chat", false)){
                byte[] chatMessage = intent.getByteArrayExtra("extras");
                sendChat(chatMessage);
            }else if(intent.getBooleanExtra(EXTRA_CHECK_HB, false)){
                // The heartbeat is sent only while signed in. The alarm is re-armed 282 s ahead
                // whether or not the send succeeds. A queued send with no connector is silently
                // skipped by TYPE_SENDDATA.
                if(!TextUtils.isEmpty(mUid)){
                    Object hbMessage = MessageUtils.createHeartBeat(HB_MIN_DELAY, mUid);
                    MyWorkRunnable myWorkRunnable = new MyWorkRunnable(MyWorkRunnable.TYPE_SENDDATA, hbMessage);
                    mThreadPoolExecutor.execute(myWorkRunnable);
                    hbIndex ++;
                    if(hbIndex > 20){
                        UtilsFactory.analyticsUtils().sendAnalyticsUmeng("server_hb");
                    }

                    sendDelayHb();
                }
            }else if(intent.getBooleanExtra("conform", false)){
                byte[] chatMessage = intent.getByteArrayExtra("extras");
                Log.i("MessageService", "push conform");
                if(chatMessage != null && isConnected && mConnector != null){
                    try {
                        Log.i("MessageService", "push conform success");
                        SendMessageProtos.SendMessage conformMessage = SendMessageProtos.SendMessage.newBuilder().mergeFrom(chatMessage).build();
                        MyWorkRunnable myWorkRunnable = new MyWorkRunnable(MyWorkRunnable.TYPE_SENDDATA, conformMessage);
                        mThreadPoolExecutor.execute(myWorkRunnable);
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }else if(chatMessage != null && isConnected){
                    sendDelayReConnect();
                }
            }else if(intent.getBooleanExtra(EXTRA_RELOGIN, false)){
                // Relogin needs both network and a connector. With network but no connector, it
                // falls back to a delayed reconnect, whose login carries the group ids anyway.
                if(isConnected && mConnector != null){
                    try {
                        MyWorkRunnable connectRunnable = new MyWorkRunnable(MyWorkRunnable.TYPE_RELOGIN, null);
                        mThreadPoolExecutor.execute(connectRunnable);
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }else if(isConnected){
                    sendDelayReConnect();
                }
            }
        }
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Called from onStartCommand and from the binder. The bytes are parsed before any check, so
     * malformed data ends in the outer catch and is only logged. When there is no network, the
     * message is dropped without a reconnect.
     */
    public void sendChat(byte[] chatMessage){
        try {
            ChatMessageProtos.ChatMessage chat = ChatMessageProtos.ChatMessage.newBuilder().mergeFrom(chatMessage).build();
            if(chatMessage != null && isConnected && mConnector != null){
                try {
                    MyWorkRunnable myWorkRunnable = new MyWorkRunnable(MyWorkRunnable.TYPE_SENDDATA, chat);
                    mThreadPoolExecutor.execute(myWorkRunnable);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }else if(chatMessage != null && isConnected){
                sendDelayReConnect();
                Logger.error(TAG, "connect error when send chat messagee  : " + chat.getContent());
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }


    /**
     * One queued unit of work. The type picks the action, and mObject is used only by
     * TYPE_SENDDATA, which passes it unchanged to sendObject. The whole run holds mLockObject, so
     * a long connect blocks later sends and closes until it finishes.
     */
    private class MyWorkRunnable implements Runnable{

        static final int TYPE_CONNECT = 1;
        static final int TYPE_SENDDATA = 2;
        static final int TYPE_CLOSE = 3;
        static final int TYPE_RELOGIN = 4;

        private int mType;
        private Object mObject;

        MyWorkRunnable(int type, Object object){
            mType = type;
            mObject = object;
        }


        @Override
        public void run() {
            synchronized (mLockObject) {
                // Snapshot of the uid when the task runs, so a connect queued just after a user
                // switch logs in as the new user.
                String uid = mUid;
                switch (mType){
                    // Closes and clears the connector and flags the reader to stop. It is harmless
                    // when already closed.
                    case TYPE_CLOSE:
                        Logger.error(TAG, "--close socket---");
                        if(mConnector != null)
                            mConnector.close();

                        if(mReadMessageRunnable != null){
                            mReadMessageRunnable.mustStop = true;
                            mReadMessageRunnable = null;
                        }
                        mConnector = null;
                        break;

                    case TYPE_CONNECT:
                        // A connect does nothing if a connector already exists, if the network is
                        // down or if no user is signed in. This is also why extra queued connects
                        // are harmless.
                        if(mConnector == null){
                            if(!isConnected){
                                return;
                            }

                            if(TextUtils.isEmpty(uid)){
                                return;
                            }
                            Logger.error(TAG, "---start-connect----");

                            int port = 0;
                            String ip = "";
                            int tryCount = 0;

                            // Attempt loop. The first pass plus up to 3 retries makes at most 4
                            // attempts, each followed by a 2 s sleep, so full failure takes at
                            // least about 8 s.
                            while (true) {
                                String str = SharedPref.getDeveloperHB(PushService.this);
                                String ipPort;

                                // Address order: a developer "host:port" override first, otherwise
                                // the push server address cached under the keys for the current
                                // app mode (the "-staging" keys in dev mode).
                                if (!TextUtils.isEmpty(str)) {
                                    String[] hostAndPort = str.split(":");
                                    ip = hostAndPort[0];
                                    ipPort = hostAndPort[1];
                                } else {
                                    if (UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE) {
                                        ip = SharedPref.read("hms_server-staging", PushService.this);
                                        ipPort = SharedPref.read("hms_server_port-staging", PushService.this);
                                    } else {
                                        ip = SharedPref.read("hms_server", PushService.this);
                                        ipPort = SharedPref.read("hms_server_port", PushService.this);
                                    }
                                }

                                // Without a cached address, the push server is looked up through
                                // the HMS server. Its address is a developer override or the
                                // build's push host and port, and the result is cached under the
                                // mode's keys for later connects.
                                if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(ipPort)) {
                                    // no cached push server: ask the HMS server for one
                                    String streal = SharedPref.getDeveloperHMS(PushService.this);

                                    String hmsIp;
                                    int hmsPort;

                                    if (!TextUtils.isEmpty(streal)) {
                                        String[] hostAndPort = streal.split(":");
                                        hmsIp = hostAndPort[0];
                                        hmsPort = NumberUtils.getInt(hostAndPort[1]);
                                    } else {
                                        hmsIp = UtilsFactory.build().getPushHost();
                                        hmsPort = UtilsFactory.build().getPushPort();
                                    }

                                    Logger.error(TAG, "---start-connect -HMS----" + hmsIp + ":" + hmsPort);
                                    HMSResultProtos.HMSResult hmsResult = ElnolinPushClient.getHMS(hmsIp, hmsPort, uid);

                                    if (hmsResult != null) {
                                        ip = hmsResult.getIp();
                                        port = hmsResult.getPort();

                                        if (UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE) {
                                            SharedPref.write("hms_server-staging", ip, PushService.this);
                                            SharedPref.write("hms_server_port-staging", hmsResult.getPort() + "", PushService.this);
                                        } else {
                                            SharedPref.write("hms_server", ip, PushService.this);
                                            SharedPref.write("hms_server_port", hmsResult.getPort() + "", PushService.this);
                                        }

                                    } else {
                                        // With a failed lookup, ip keeps its empty value from the
                                        // cache read, so the connect step below is skipped for
                                        // this attempt.
                                        port = 0;
                                        Logger.error(TAG, "---can not connect to HMS server : "
                                                + UtilsFactory.build().getPushHost() + "," + UtilsFactory.build().getPushPort());
                                    }
                                } else {
                                    port = NumberUtils.getInt(ipPort);
                                }

                                if (!TextUtils.isEmpty(ip)) {
                                    try {
                                        Logger.error(TAG, "---start-connect -HB----" + ip + ":" + port);

                                        // An Error thrown by getConnector is swallowed, leaving
                                        // mConnector null so the retry check below sees a failed
                                        // attempt.
                                        mConnector = ElnolinPushClient.getConnector(ip, port);

                                    } catch (Error ignored) {

                                    }
                                    // After the socket opens, the login is sent with the ids of
                                    // the user's groups from TableGroup. A failed query only logs
                                    // and sends an empty list. Then the reader starts,
                                    // MessageSendService and PostUploadService are told to resume,
                                    // the backoff resets and the heartbeat alarm is armed.
                                    if (mConnector != null && !TextUtils.isEmpty(uid)) {
                                        ExecutorService pool = mThreadPoolExecutor;
                                        try {
                                            if (pool != null) {
                                                List<String> groupIds = new ArrayList<>();
                                                Cursor cursor = null;
                                                try {

                                                    cursor = getContentResolver().query(TableGroup.CONTENT_URI, new String[]{
                                                            "id"
                                                    }, "my_uid = ?", new String[]{
                                                            uid
                                                    }, null);
                                                    if (cursor != null && cursor.moveToFirst()) {
                                                        do {
                                                            groupIds.add(cursor.getString(0));
                                                        } while (cursor.moveToNext());
                                                    }
                                                } catch (Exception e) {
                                                    Log.i(TAG, "connect Exception = " + e);
                                                } finally {
                                                    if (cursor != null) {
                                                        cursor.close();
                                                    }
                                                }
                                                Log.i(TAG, "connect groupIds = " + groupIds.size());

                                                // In this login the slot that TYPE_RELOGIN fills
                                                // with the GCM id gets an empty string.
                                                mConnector.sendObject(MessageUtils.createLogin(PushService.this, uid, HB_MIN_DELAY, "", groupIds));
                                                mReadMessageRunnable = new ReadMessageRunnable(mConnector);

                                                if (mReadPoolExcecutor == null) {
                                                    if (getApplication() instanceof ElnolinApplication)
                                                        mReadPoolExcecutor = ((ElnolinApplication) getApplication()).createExcutorService("Push-Read-");
                                                    else
                                                        mReadPoolExcecutor = ExecutorCreator.createSingleExecutor(ReadMessageRunnable.class.getSimpleName());
                                                }

                                                mReadPoolExcecutor.execute(mReadMessageRunnable);

                                                MessageSendService.startConnect(PushService.this, uid);
                                                PostUploadService.retryService(PushService.this);
                                                mReconnectIndex = 0;

                                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_start);
                                                sendDelayHb();
                                            }

                                        } catch (IOException e) {
                                            Logger.e(e);
                                            if (mReadMessageRunnable != null) {
                                                mReadMessageRunnable.mustStop = true;
                                                mReadMessageRunnable = null;
                                            }
                                            if (mConnector != null)
                                                mConnector.close();

                                            mConnector = null;
                                        }
                                    } else {
                                        Logger.error(TAG, "can not connect to HB server : " + ip + "," + port);
                                    }
                                }
                                try {
                                    // Runs after a success as well; the check below then sees
                                    // mConnector set and exits the loop.
                                    Thread.sleep(2000);
                                } catch (Exception ignored) {

                                }

                                // Retries only while the network is still up and no connector
                                // exists. Example: tryCount 0, 1 and 2 each continue, and at 3 the
                                // loop breaks.
                                if (isConnected && mConnector == null && tryCount < 3) {
                                    tryCount++;
                                    continue;
                                }

                                break;
                            }

                            // After every attempt fails, forget the cached address so the next
                            // connect asks the HMS server again. Only the address keys of the
                            // current app mode are cleared.
                            if(mConnector == null){
                                Logger.error(TAG, "---do the reconnect ?---");

                                if (UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE) {
                                    SharedPref.write("hms_server-staging", SharedPref.EMPTY, PushService.this);
                                    SharedPref.write("hms_server_port-staging", SharedPref.EMPTY, PushService.this);
                                } else {
                                    SharedPref.write("hms_server", SharedPref.EMPTY, PushService.this);
                                    SharedPref.write("hms_server_port", SharedPref.EMPTY, PushService.this);
                                }
                                // With the cache cleared, the reconnect asks the HMS server again.
                                // At mReconnectIndex 0 the next connect is posted 5 s later.
                                sendDelayReConnect();
                            }
                        }

                        break;

                    case TYPE_SENDDATA:
                        // Without a connector the object is dropped. A write failure closes the
                        // socket, stops the reader and schedules a reconnect.
                        if(mConnector != null){
                            try {
                                mConnector.sendObject(mObject);
                            } catch (IOException e) {
                                Logger.e(TAG, "send chat error :" + e);
                                if(mReadMessageRunnable != null){
                                    mReadMessageRunnable.mustStop = true;
                                    mReadMessageRunnable = null;
                                }
                                mConnector.close();
                                mConnector = null;
                                sendDelayReConnect();
                            }

                        }
                        break;
                    case TYPE_RELOGIN:
                        // Sends a fresh login on the existing socket, this time with the GCM id
                        // from googleUtils and the current group ids. It then swaps readers: the
                        // old one is only flagged, and the new one reads the same connector.
                        if(mConnector != null && !TextUtils.isEmpty(uid)){
                            Logger.error(TAG, "---start read data -");
                            if(mThreadPoolExecutor != null) {
                                try {
                                    List<String> groupIds = new ArrayList<>();
                                    Cursor cursor = getContentResolver().query(TableGroup.CONTENT_URI, new String[]{
                                            "id"
                                    }, "my_uid = ?", new String[]{
                                            uid
                                    }, null);
                                    if (cursor != null) {
                                        if (cursor.moveToFirst()) {
                                            do {
                                                groupIds.add(cursor.getString(0));
                                            } while (cursor.moveToNext());
                                        }
                                        cursor.close();
                                    }
                                    Log.i(TAG, "TYPE_RELOGIN groupIds = " + groupIds.toString());

                                    mConnector.sendObject(MessageUtils.createLogin(PushService.this, uid, HB_MIN_DELAY, UtilsFactory.googleUtils().getGcmId(), groupIds));
                                    if (mReadMessageRunnable != null)
                                        mReadMessageRunnable.mustStop = true;
                                    mReadMessageRunnable = new ReadMessageRunnable(mConnector);
                                    mReadPoolExcecutor.execute(mReadMessageRunnable);

                                    UtilsFactory.analyticsUtils().sendAnalytics( R.string.g_analytics_start);
                                } catch (IOException e) {
                                    Logger.e(e);
                                    if (mReadMessageRunnable != null) {
                                        mReadMessageRunnable.mustStop = true;
                                        mReadMessageRunnable = null;
                                    }
                                    mConnector.close();
                                    mConnector = null;
                                }
                            }
                        }
                        break;

                }
            }

        }
    }


    /**
     * Reads batches from one connector until flagged or until a read fails. mustStop is checked
     * only between reads, so a blocked read isn't interrupted.
     */
    private class ReadMessageRunnable implements Runnable{

        ElnolinPushClient connector;

        boolean mustStop = false;

        ReadMessageRunnable(ElnolinPushClient connector){
            this.connector = connector;
        }

        @Override
        public void run() {
            try {
                // A null or empty result counts as a dead connection. It throws into the catch
                // below, which clears the connector and schedules a reconnect.
                while (!mustStop && connector !=null){
                    Object[] result = connector.read(0);

                    if(result != null && result.length > 0) {
                        // These track the single highest ID in the batch, so one confirm covers
                        // the whole batch.
                        long lastTimestamp = 0;
                        int SendTag = 0;
                        String centerServerID = "";
                        String userID = "";
                        int count = result.length;
                        for (int i = 0; i < count; i++) {
                            Object obj = result[i];
                            Log.i("HB", "objuect : " + obj);
                            // An intent is built for every object and started after the checks
                            // below. PushMessageList and unrecognised objects still start it, but
                            // without "type" or "data" extras.
                            Intent intent = new Intent(PushService.this, MessageReceiveNewService.class);
                            intent.setAction("message");

                            ContentValues values = new ContentValues();

                            if (obj instanceof PushMessageProtos.PushMessage) {
                                PushMessageProtos.PushMessage pushMessage = (PushMessageProtos.PushMessage) obj;
                                // Op 2 is a logout push. The user's profile is fetched
                                // synchronously, and only an UNAUTHORIZED body code closes the
                                // socket and broadcasts logout. Every branch returns from run, so
                                // the rest of the batch is neither stored nor confirmed.
                                if(pushMessage.getOp() == 2){
                                    Logger.e(TAG, "receive logout push");
                                    //check profile
                                    String uid = mUid;
                                    if (!TextUtils.isEmpty(uid)) {
                                        Log.i(TAG, "request profile");
                                        // The uid must parse to a positive long before the profile
                                        // request is made.
                                        long longUid = NumberUtils.getLong(uid);
                                        if(longUid > 0){
                                            //request profile
                                            Profile.BatchMiniReq batchMiniReq = new Profile.BatchMiniReq();
                                            List<Long> longList = new ArrayList<>();
                                            longList.add(longUid);
                                            batchMiniReq.setUidList(longList);

                                            try{
                                                Response<DataResponse<Profile.BatchMiniRsp>> response = ServerManager.getService().getProfileMini(batchMiniReq).execute();
                                                // Only a 200 reply whose body code is
                                                // UNAUTHORIZED closes the connection and broadcasts
                                                // logout. Any exception here is logged, and the
                                                // reader still ends.
                                                if(response != null && response.code() == 200) {
                                                    if(response.body().getCode() == ExceptionStatus.UNAUTHORIZED.getCode()){
                                                        Logger.error(TAG, "Token invalid from push");
                                                        MyWorkRunnable myWorkRunnable = new MyWorkRunnable(MyWorkRunnable.TYPE_CLOSE, mUid);
                                                        mThreadPoolExecutor.execute(myWorkRunnable);

                                                        //send logout;
                                                        Intent logoutIntent = new Intent(PushService.this, LogoutReceiver.class);
                                                        logoutIntent.setAction("logout");
                                                        sendBroadcast(logoutIntent);
                                                        return;
                                                    }
                                                }
                                            }catch (Exception e){
                                                Logger.e(e);
                                            }catch (Error e){
                                                Logger.e(e);
                                            }
                                        }
                                    }


                                    return;
                                }else{
                                    // A message without a user id gets mUid. buildPartial skips
                                    // the required-field check that build would apply.
                                    if(TextUtils.isEmpty(pushMessage.getUserID())){
                                        pushMessage = pushMessage.toBuilder().setUserID(mUid).buildPartial();
                                        Logger.error("MessageService", "push message userId is null");
                                    }
                                    // Type 1 marks a PushMessage and type 0 a ChatResponse, both
                                    // in the intent extras and in the TablePush row.
                                    intent.putExtra("type", 1);
                                    intent.putExtra("data", pushMessage.toByteArray());

                                    values.put("type", 1);
                                    values.put("data", pushMessage.toByteArray());
                                    getContentResolver().insert(TablePush.CONTENT_URI, values);
                                    // Example: message IDs 105, 110 and 108 in one batch leave
                                    // lastTimestamp at 110, with that message's send tag, center
                                    // server id and user id used for the confirm.
                                    if(pushMessage.getID() > lastTimestamp){
                                        lastTimestamp = pushMessage.getID();
                                        SendTag = pushMessage.getSendTAG();
                                        centerServerID = pushMessage.getCenterServerID();
                                        userID = pushMessage.getUserID();
                                    }
                                }

                            }else if(obj instanceof ChatResponseProtos.ChatResponse){
                                ChatResponseProtos.ChatResponse chatResponse = (ChatResponseProtos.ChatResponse) obj;
                                intent.putExtra("type", 0);
                                intent.putExtra("data", chatResponse.toByteArray());

                                values.put("type", 0);
                                values.put("data", chatResponse.toByteArray());
                                getContentResolver().insert(TablePush.CONTENT_URI, values);

                            } else if (obj instanceof PushMessageProtos.PushMessageList) {

                                // Each list item becomes its own type 1 row. The values object is
                                // reused and overwritten on every pass. The confirm fields come
                                // from the list itself, not from its items.
                                PushMessageProtos.PushMessageList list = (PushMessageProtos.PushMessageList) obj;
                                if (list != null && list.getListCount() > 0) {
                                    int allCount = list.getListCount();

                                    Log.i("pushtest", "push Count : " + allCount);

                                    for (int j = 0; j < allCount; j++) {
                                        PushMessageProtos.PushMessage pushMessage = list.getList(j);
                                        if (pushMessage == null) {
                                            continue;
                                        }
                                        values.put("type", 1);
                                        values.put("data", pushMessage.toByteArray());
                                        getContentResolver().insert(TablePush.CONTENT_URI, values);

                                    }

                                    if (list.getID() > lastTimestamp) {
                                        lastTimestamp = list.getID();
                                        SendTag = list.getSendTAG();
                                        centerServerID = list.getCenterServerID();
                                        userID = list.getUserID();
                                    }
                                }

                            }
                            // A failure to start the service is ignored. The rows are already in
                            // TablePush.
                            try {
                                Log.i("MessageService", "start service");
                                startService(intent);
                            } catch (Exception ignored) {

                            }
                        }
                        // Only batches that held a PushMessage or a non-empty PushMessageList with
                        // an ID above 0 are confirmed.
                        if(lastTimestamp > 0){
                            Logger.error("MessageService", "send lastTimestamp : " + lastTimestamp);
                            MessageReceiveNewService.sendConform(getApplicationContext(), MessageUtils.createConfirm(lastTimestamp,userID,SendTag,centerServerID, HB_MIN_DELAY));
                        }
                    } else {
                        Log.i("MessageService", "push error from read null");
                        throw new IOException();
                    }
                }

            } catch (Exception e) {
                Log.i("MessageService", "push error");
                Logger.e(e);
                mustStop = true;
                // The failed connector is remembered for the identity check below, and this reader
                // drops its own reference.
                ElnolinPushClient failed = connector;
                connector = null;
                // Clear the shared connector under the same lock as MyWorkRunnable so this can't
                // race a connect or send. A connector that already took this reader's place is
                // left alone.
                synchronized (mLockObject) {
                    if(mConnector != null && mConnector != failed)
                        return;
                    if(mConnector != null)
                        mConnector.close();
                    mConnector = null;
                }

                // Reached only when the failed connector was still current or already cleared. A
                // reader whose connector was replaced returns above without scheduling a
                // reconnect.
                Logger.error(TAG, "read push data Exception : " + e.toString());
                sendDelayReConnect();
            }
        }
    }

    /**
     * Created on the thread that constructs the service. Its posts only queue work and never touch
     * the socket directly.
     */
    private Handler mHandler = new Handler();

    /**
     * Each run counts one reconnect attempt, then queues a connect. The counter rises even though
     * the connect may do nothing.
     */
    private Runnable mConnectRunnable = new Runnable() {
        @Override
        public void run() {
            if(mThreadPoolExecutor != null) {
                mReconnectIndex ++;
                Log.i(TAG, "mReconnectIndex : " + mReconnectIndex);
                MyWorkRunnable myWorkRunnable = new MyWorkRunnable(MyWorkRunnable.TYPE_CONNECT, null);
                mThreadPoolExecutor.execute(myWorkRunnable);
            }
        }
    };

    /**
     * The network counts as up when the active network is available or connected. Otherwise any
     * network in state CONNECTED counts. An exception during that scan leaves it counted as down.
     */
    private void checkNetwork(){
        boolean changed = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && (networkInfo.isAvailable() || networkInfo.isConnected())) {
            changed = true;
        }

        Logger.error(TAG, "Netword connect is " + changed +",activeNewworkType is " + (networkInfo != null ?networkInfo.getType() : ""));

        if(!changed){
            try {
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if(networkInfos != null && networkInfos.length > 0){
                    for (int i = 0; i < networkInfos.length; i++) {
                        if(networkInfos[i].getState() == NetworkInfo.State.CONNECTED){
                            changed = true;
                            break;
                        }
                    }
                }
            }catch (Exception ignored){

            }
        }


        // When the network is up without a connector, a delayed reconnect is scheduled. When it is
        // down, the socket is closed (only while signed in), the backoff resets and every pending
        // handler post is removed.
        if(changed) {
            isConnected = true;
            if(mConnector == null) {
                sendDelayReConnect();
            }
        } else {
            isConnected = false;
            if(mConnector != null && mThreadPoolExecutor != null && !TextUtils.isEmpty(mUid)) {
                MyWorkRunnable myWorkRunnable = new MyWorkRunnable(MyWorkRunnable.TYPE_CLOSE, mUid);
                mThreadPoolExecutor.execute(myWorkRunnable);
            }
            mReconnectIndex = 0;
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Backoff by mReconnectIndex: 0 to 2 gives 5 s, 3 to 5 gives 20 s, 6 to 9 gives 60 s and 10 or
     * more gives 300 s. Example: after three failed reconnect runs the index is 3, so the next
     * wait is 20 s.
     */
    private void sendDelayReConnect(){

        long delay;

        if (mReconnectIndex < 3) {
            delay = 5000;
        } else if (mReconnectIndex <= 5) {
            delay = 20 * 1000;
        } else if (mReconnectIndex < 10) {
            delay = 60 * 1000;
        } else {
            delay = 5 * 60 * 1000;
        }

        // Earlier posts aren't removed, so several calls queue several connects, and all but the
        // first find a connector and return. The heartbeat alarm is stopped while disconnected and
        // re-armed after a successful login.
        if(isConnected && !TextUtils.isEmpty(mUid)){
            Logger.error(TAG, "---send reconnect delay -" + delay);
            this.mHandler.postDelayed(mConnectRunnable, delay);

            cancelHB();
        }else{
            mReconnectIndex = 0;
        }
    }

    /**
     * One-shot wakeup alarm 282 s ahead on elapsed realtime, replacing any pending one. Its tick
     * re-enters onStartCommand, which calls this again, forming the heartbeat chain. set is
     * inexact from API 19, so ticks can drift.
     */
    private void sendDelayHb(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Log.i(TAG, "---mHbPendingIntent == null ? " + (mHbPendingIntent == null) + " ---");

        try {
            if(mHbPendingIntent != null){
                alarmManager.cancel(mHbPendingIntent);
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        try {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + HB_MIN_DELAY, mHbPendingIntent);
        }catch (Exception e){

        }
    }

    /**
     * Safe to call with no alarm set; cancelling through the same PendingIntent stops the
     * heartbeat chain.
     */
    private void cancelHB(){
        if(mHbPendingIntent != null){
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            try {
                alarmManager.cancel(mHbPendingIntent);
            } catch (Exception e) {
                Logger.e(e);
            }
        }

    }

    /**
     * Registered in onCreate for CONNECTIVITY_ACTION only and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                checkNetwork();
            }

        }
    };

    /**
     * These calls arrive on binder threads. sendChat goes through the same checks as start
     * intents, and register and unregister pass the chat room id to the ChatReceiveTask singleton.
     */
    private PushServiceInterface.Stub mBinder = new PushServiceInterface.Stub() {

        @Override
        public void sendChat(byte[] data) throws RemoteException {
            PushService.this.sendChat(data);
        }

        @Override
        public void register(String chatRoomId) throws RemoteException {
            ChatReceiveTask.getInstance().registerChatCallback(chatRoomId);
        }

        @Override
        public void unregister(String chatRoomId) throws RemoteException {
            ChatReceiveTask.getInstance().unregisterChatCallback(chatRoomId);
        }
    };


}
