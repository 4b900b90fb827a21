/*
 * Parses push messages delivered as "message" intents, remembers the newest PushMessage by
 * timestamp, and sends a confirm for it to PushService. onStartCommand counts each queued intent
 * and onHandleIntent uncounts it once handled. When the queue drains, or 100 push messages have
 * piled up, a confirm built from the newest message goes out through sendConform. onCreate
 * promotes the service to the foreground on Android O and later and initialises the helpers that
 * building the confirm relies on.
 */
package com.quadara.elnolin.android.pushmessage;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.quadara.elnolin.android.push.MessageUtils;
import com.quadara.elnolin.android.push.PushService;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.protobuf.AbstractMessage;
import com.elnolin.push.common.protobuffer.PushMessageProtos;
import com.elnolin.push.common.protobuffer.SendMessageProtos;

public class MessageReceiveService extends IntentService {

	/**
	 * Newest push message by timestamp. It is not cleared after a confirm, so if a later batch has
	 * no newer message, this same message is confirmed again.
	 */
	private PushMessageProtos.PushMessage mLastPushMessage;
	private int pushCount; // push messages handled since the last confirm

	/**
	 * Serialises the confirm and hands it to PushService under the "conform" flag; any failure is
	 * silently dropped.
	 */
	public static void sendConform(Context context, SendMessageProtos.SendMessage conformMessage) {
		try {
			byte[] data = conformMessage.toByteArray();
			Intent intent = new Intent(context, PushService.class);
			intent.putExtra("conform", true);
			intent.putExtra("extras", data);
			context.startService(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * Starts this service with action "refreshMute"; onHandleIntent only acts on "message", so
	 * this intent just lowers the queue count and may trigger a confirm.
	 */
	public static void changeMute(Context applicationContext) {
		try {
			Intent intent = new Intent(applicationContext, MessageReceiveService.class);
			intent.setAction("refreshMute");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				applicationContext.startForegroundService(intent);
			} else {
				applicationContext.startService(intent);
			}
		}catch (Exception e){

		}
	}

	public MessageReceiveService() {
		super("MessageReceiveService");
	}

	@Override
	public void onCreate() {

		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			String NOTIFICATION_CHANNEL_ID = "1";
			String channelName = "elnolin";
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
					channelName, NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
			Notification notification = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).build();
			// A service launched via startForegroundService on Android O and later must call
			// startForeground; the notification with the same id is then cancelled.
			startForeground(1001, notification);
			notificationManager.cancel(1001);

		}
		UtilsFactory.setApplication(getApplication());
		MessageUtils.init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread while onHandleIntent runs on the worker thread,
		// so the count is guarded by the instance lock.
		synchronized (MessageReceiveService.this) {
			messageCount++;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	private int messageCount;
	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null && "message".equals(intent.getAction())) {
			Logger.i("MessageService", "get push message");
			// Type defaults to 1 when the extra is absent.
			int type = intent.getIntExtra("type", 1);
			byte[] data = intent.getByteArrayExtra("data");
			AbstractMessage message = MessageParse
					.getInstance(getApplicationContext()).onReceiveMessage(type, data);

			if (message instanceof PushMessageProtos.PushMessage) {
				Log.i("MessageService", "is pushMessage");

				long lastTime = 0;
				if (mLastPushMessage != null) {
					lastTime = mLastPushMessage.getTimeStamp();
				}
				PushMessageProtos.PushMessage pushMessage = (PushMessageProtos.PushMessage) message;
				long getTimestamp = pushMessage.getTimeStamp();
				Log.i("MessageService", "getTimestamp : " + getTimestamp);
				Log.i("MessageService", "lastTime : " + lastTime);
				// Strictly greater: a message with an equal timestamp keeps the earlier one. With
				// no previous message, lastTime is 0, so any positive timestamp is taken.
				if (getTimestamp > lastTime) {
					mLastPushMessage = pushMessage;
				}
				// Counts every parsed PushMessage, including ones older than the remembered
				// message.
				pushCount++;
			}

		}
		synchronized (MessageReceiveService.this) {
			messageCount--;
			Log.i("MessageService", "remove msg : " + messageCount);
		}
		// Example: three intents queued give a count of 3; after each is handled it drops to 2, 1,
		// then 0, and only then is a confirm sent. During a long burst, pushCount reaching 100
		// forces one earlier.
		if (messageCount == 0 || pushCount >= 100) {

			if (mLastPushMessage != null) {
				Logger.error("MessageService", "send lastTimestamp : " + mLastPushMessage.getID());
                sendConform(this,
                        MessageUtils.createConfirm(mLastPushMessage.getID(), mLastPushMessage.getUserID(),
                                mLastPushMessage.getSendTAG(), mLastPushMessage.getCenterServerID(), 282000L));
			}
			pushCount = 0;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
