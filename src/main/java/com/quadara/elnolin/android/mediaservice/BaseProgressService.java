/*
 * Runs progress tasks in an IntentService, one at a time, with a static map keyed by the extras
 * bundle's "id". onStartCommand, on the main thread, creates and registers a task once per key
 * before the intent is queued. onHandleIntent, on the worker thread, fetches that task, marks it
 * current in keyId, runs start with retries, reports -1 on failure and then drops the map entry.
 * The static get, getCurrent and remove let other code reach the running or waiting tasks.
 */
package com.quadara.elnolin.android.mediaservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.HashMap;

public abstract class BaseProgressService<T extends ProgressTaskImpl>
		extends IntentService
		implements IProgressCallback {

	/**
	 * Created lazily in onStartCommand; every access holds the class lock.
	 */
	private static HashMap<String, ProgressTaskImpl> mMaps;
	/**
	 * Written on the worker thread and read from others, hence volatile; non-null only while a
	 * task runs.
	 */
	private static volatile String keyId;

	/**
	 * Called under the class lock and only for a key not yet in the map.
	 */
	protected abstract T createProgresstask(Intent intent);

	public BaseProgressService(String name) {
		super(name);
	}

	public static String getKeyId() {
		return keyId;
	}

	public static synchronized ProgressTaskImpl get(String key) {
		if (mMaps != null) {
			return mMaps.get(key);
		}
		return null;
	}

	/**
	 * The entry is taken out under the lock, but stop runs outside it so the task's own code never
	 * holds the class lock.
	 */
	public static void remove(String key) {
		ProgressTaskImpl task = null;
		synchronized (BaseProgressService.class) {
			if (mMaps != null) {
				task = mMaps.remove(key);
			}
		}
		if (task != null) {
			task.stop();
		}
	}

	public static synchronized ProgressTaskImpl getCurrent() {
		String current = keyId;
		if (current != null && mMaps != null) {
			return mMaps.get(current);
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UtilsFactory.setApplication(getApplication());
		// A service launched with startForegroundService must call startForeground soon after, so
		// on O and later it posts a minimal notification on channel "1".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager mNotificationManager =
					(NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel("1","elnolin", NotificationManager.IMPORTANCE_HIGH);
			mNotificationManager.createNotificationChannel(channel);
			Notification notification = new Notification.Builder(getApplicationContext(), "1").build();
			startForeground(1001, notification);
			// The notification is cancelled right after startForeground.
			mNotificationManager.cancel(1001);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Registration happens before super.onStartCommand queues the intent, so onHandleIntent
		// finds the task. A repeated key keeps its first task; if that one has already finished
		// and been removed, the second onHandleIntent finds nothing and returns.
		if (intent != null) {
			final Bundle b = intent.getBundleExtra("extras");
			Logger.error("uploadVideo", "onStartCommand ");
			if (b != null) {
				synchronized (BaseProgressService.class) {
					if (mMaps == null) {
						mMaps = new HashMap<>();
					}
					String key = b.getString("id");
					if (!mMaps.containsKey(key)) {
						T task = createProgresstask(intent);
						onProgressStateChange(key, task.getTotal(), task.getProgress());
						task.setCallback(this);
						mMaps.put(key, task);
					}
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final Bundle b = intent.getBundleExtra("extras");
		Logger.error("uploadVideo", "onHandleIntent ");
		if (b != null) {
			String key = b.getString("id");
			ProgressTaskImpl task;
			synchronized (BaseProgressService.class) {
				task = mMaps.get(key);
			}
			if (task != null) {
				keyId = key;
				boolean success = false;
				// With tryTimes 3, start runs at most 4 times.
				int tryTimes = 3;
				int i = 0;
				Logger.error("uploadVideo", "start before ");
				// one attempt plus up to tryTimes retries
				while (!(success = task.start()) && i++ < tryTimes) {

				}
				Logger.error("uploadVideo", "start after ");

				if (!success) {
					// A progress of -1 marks the failure for listeners.
					task.notifyProgress(-1, task.getTotal());
				}
				synchronized (BaseProgressService.class) {
					mMaps.remove(key);
				}
				keyId = null;
			}
		}
	}
}
