/*
 * Runs chat video uploads as a background service and, once a task's upload has finished, turns
 * the stored chat row into an outgoing video message. startService carries a createKey bundle, and
 * createProgresstask rebuilds a ChatUploadTask from it. The task loads its upload record, updates
 * the group or one-to-one chat row, refreshes any in-memory list cache, hands the message to
 * MessageSendService and deletes the record. Progress is routed by key through the static callback
 * map.
 */
package com.quadara.elnolin.android.mediaservice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.quadara.elnolin.android.bean.UploadVideoBean;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.helper.UploadVideoDbHelper;
import com.quadara.elnolin.android.pushmessage.MessageSendService;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.HashMap;
import java.util.List;

public class ChatVideoUploadService extends BaseProgressService<ChatVideoUploadService.ChatUploadTask> {

	/**
	 * The bundle's "id" string goes to the parent constructor; a bundle without it passes null.
	 */
	public static class ChatUploadTask extends VideoUploadTaskImpl {
		public ChatUploadTask(Context context, Bundle bundle) {
			super(context, bundle.getString("id"));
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
		public boolean startLoad() {

			// With no upload record, the parent's startLoad is skipped and false is returned.
			// upLoadId and upState dereference bean, so they depend on this load having found a
			// record.
			bean = UploadVideoDbHelper.getInstance(context).getVideoByChatId(db_id);
			if (bean != null) {
				return super.startLoad();
			} else
				return false;
		}

		@Override
		public boolean upLoadId(final String id) {
			return UploadVideoDbHelper.getInstance(context).updateChatUploadId(bean.getChatId(),id);
		}

		@Override
		public void upState() {
			// Writes 1 to the record matched by chat id; retryService writes 0 back before
			// restarting it.
			UploadVideoDbHelper.getInstance(context).update(1,
					"chat_id =?",
					bean.getChatId());
		}

		@Override
		public Boolean start() {
			// Every path through start returns true, this one included.
			if (!startLoad())
				return true;

			// Group and one-to-one messages live in different tables, so each branch repeats the
			// same steps with its own helper. If the chat row is missing, the upload record stays
			// and no progress is reported.
			if(bean.isGroup()){
				if(ChatGroupDbHelper.getInstance(context).getChatBeanByChatId(bean.getChatId()) != null){
					// Runs before the cursor query, so the columns read below reflect the row
					// after this update.
					ChatGroupDbHelper.getInstance(context).updateVideoMessage(NumberUtils.getInt(bean.getChatId()), bean.getVideoUrl(), bean.getThumbUrl());
					Cursor cursor = ChatGroupDbHelper.getInstance(context).getCursorByDbId(bean.getChatId());
					if (cursor != null) {
						// An empty cursor skips the send but still falls through to the completion
						// report and the record deletion.
						if (cursor.moveToFirst()) {
							String group_id = cursor.getString(cursor.getColumnIndex("group_id"));
							String my_uid = cursor.getString(cursor.getColumnIndex("my_uid"));
							String messID = cursor.getString(cursor.getColumnIndex("messages_id"));
							String message = cursor.getString(cursor.getColumnIndex("messages"));
							String attach_dict = cursor.getString(cursor.getColumnIndex("attach_dict"));

							HashMap<String, String> shareMap = new HashMap<String, String>();
							shareMap.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
							shareMap.put("size", cursor.getString(cursor.getColumnIndex("image_size")));
							shareMap.put("url", cursor.getString(cursor.getColumnIndex("video_url")));
							shareMap.put("thumbnail", cursor.getString(cursor.getColumnIndex("thumbnail_url")));
							shareMap.put("type", "71");
							String share_dict = UtilsFactory.elnolinMapsUtils().toJsonString(shareMap);
							// A cancelled upload returns here, before the cache update and the
							// send, so the record is not deleted and no completion is reported.
							if (UploadVideoDbHelper.getInstance(context).checkCancel(bean.getUploadId())) {
								cursor.close();
								return true;
							}
							ChatListCache cache = ChatListCache.getListCache(group_id, my_uid);
							if (cache != null) {
								cache.updateVideoPath(messID, cursor.getString(cursor.getColumnIndex("video_url")), cursor.getString(cursor.getColumnIndex("thumbnail_url")));
							}
							// The group path passes null for the peer uid and puts the group id
							// third; the one-to-one branch does the reverse.
							MessageSendService.startService(context, MessageSendService.createVideo(MessageSendService.createMessage(null, my_uid, group_id, messID, bean.getId(), attach_dict, null), message, share_dict));
						}
						cursor.close();
					}
					// Reports completion as maxSize of maxSize, then removes the upload record for
					// this chat id.
					progress = 100;
					notifyProgress(maxSize, maxSize);
					UploadVideoDbHelper.getInstance(context).deleteChatTask(bean.getChatId());
				}
			}else if (ChatDBHelper.getInstance(context).getChatBeanByChatId(bean.getChatId()) != null) {
				ChatDBHelper.getInstance(context).updateVideoMessage(NumberUtils.getInt(bean.getChatId()), bean.getVideoUrl(), bean.getThumbUrl());
				Cursor cursor = ChatDBHelper.getInstance(context).getCursorByDbId(bean.getChatId());
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						String uid = cursor.getString(cursor.getColumnIndex("uid"));
						String my_uid = cursor.getString(cursor.getColumnIndex("my_uid"));
						String id = cursor.getString(cursor.getColumnIndex("messages_id"));
						String message = cursor.getString(cursor.getColumnIndex("messages"));
						String attach_dict = cursor.getString(cursor.getColumnIndex("attach_dict"));

						HashMap<String, String> shareMap = new HashMap<String, String>();
						shareMap.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
						shareMap.put("size", cursor.getString(cursor.getColumnIndex("image_size")));
						shareMap.put("url", cursor.getString(cursor.getColumnIndex("video_url")));
						shareMap.put("thumbnail", cursor.getString(cursor.getColumnIndex("thumbnail_url")));
						shareMap.put("type", "71");

						if (UploadVideoDbHelper.getInstance(context).checkCancel(bean.getUploadId())) {
							cursor.close();
							return true;
						}

						String share_dict = UtilsFactory.elnolinMapsUtils().toJsonString(shareMap);
						ChatListCache cache = ChatListCache.getListCache(uid, my_uid);
						if (cache != null) {
							cache.updateVideoPath(id, cursor.getString(cursor.getColumnIndex("video_url")),
									cursor.getString(cursor.getColumnIndex("thumbnail_url")));
						}
						MessageSendService.startService(context, MessageSendService.createVideo(MessageSendService.createMessage(uid, my_uid, null, id, bean.getId(), attach_dict, null), message, share_dict));
					}
					cursor.close();
				}
				progress = 100;
				notifyProgress(maxSize, maxSize);
				UploadVideoDbHelper.getInstance(context).deleteChatTask(bean.getChatId());
			}
			return true;
		}

		@Override
		public boolean stop() {
			return false;
		}
	}

	/**
	 * Listeners keyed by task key and shared by every instance; null until the first register and
	 * again after clear.
	 */
	private static HashMap<String, IProgressCallback> mCallbacks;

	public static void startService(Context context, Bundle bundle) {
		Intent intent = new Intent(context, ChatVideoUploadService.class);
		intent.putExtra("extras", bundle);

		// From API 26 the service must be started with startForegroundService, and Android then
		// requires it to call startForeground promptly.
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	/**
	 * Resets each returned record to state 0 and sends a fresh start intent keyed by its chat id;
	 * a null or empty list starts nothing.
	 */
	public static void retryService(Context context) {
		List<UploadVideoBean> tasks = UploadVideoDbHelper.getInstance(context).getVideoByChatId();
		if (tasks != null) {
			Log.i("video" , "tasks size : " + tasks.size());
			if (tasks.size() > 0) {
				for (int i = 0; i < tasks.size(); i++) {
					String chatId = tasks.get(i).getChatId();
					UploadVideoDbHelper.getInstance(context).update(0, "chat_id = ? ", chatId);
					startService(context, createKey(tasks.get(i).getChatId()));
				}
			}
		}
	}

	public static Bundle createKey(String _id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", _id);
		return bundle;
	}

	@Override
	protected ChatUploadTask createProgresstask(Intent intent) {
		return new ChatUploadTask(this, intent.getBundleExtra("extras"));
	}

	/**
	 * Registering a key that is already present replaces the earlier listener.
	 */
	public static void register(String key, IProgressCallback callback){
		Log.i("uploadVideo", "-------------register----key : " + key);
		if(mCallbacks == null) {
			Log.i("uploadVideo", "new Callbacks");
			mCallbacks = new HashMap<>();
		}
		Log.i("uploadVideo", "put key");
		mCallbacks.put(key, callback);
	}

	public static void unRgister(String key){
		if(mCallbacks != null){
			mCallbacks.remove(key);
		}
	}

	public static void clear(){
		if (mCallbacks != null){
			mCallbacks.clear();
			Log.i("uploadVideo", "set Callbacks == null");
			mCallbacks = null;
		}
	}

	public ChatVideoUploadService() {
		super("chat video upload");
	}

	@Override
	public void onProgressStateChange(String key, long total, long current) {
		Log.i("uploadVideo", "onProgressStateChange----key : " + key);
		Log.i("uploadVideo", "onProgressStateChange----total : " + total);
		Log.i("uploadVideo", "onProgressStateChange----current : " + current);
		if(mCallbacks != null){
			IProgressCallback progressListener = mCallbacks.get(key);
			if(progressListener != null){
				progressListener.onProgressStateChange(key, total, current);
			}else{
				Log.i("uploadVideo", "progressListener is null");
			}
		}else{
			Log.i("uploadVideo", "callback list is null");
		}
	}
}
