/*
 * Keeps an in-memory list of conversation summaries for one user id and mirrors each entry into
 * the TableMessageList content provider. The put variants update or create a MessageBean under a
 * lock and hand it to mMoveHandler. The handler gathers beans that arrive close together and, one
 * second after the last one, moves or adds them at the top of the list and notifies the
 * IListCallback listeners. readFromDb and query load the stored rows and trim older ones, while
 * onAdd, onRemove and onClear write changes back. transMessage turns each entry's media type and
 * text into the preview line shown in the list.
 */
package com.quadara.elnolin.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TableMessageList;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.utils.EmoticonFactory;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListCache extends BaseListPresenter<MessageBean> {
	/**
	 * Message code for mMoveHandler that adds one bean to the pending batch.
	 */
	private final int TYPE_INSERT = 0;
	
	/**
	 * Message code for mMoveHandler that flushes the pending batch into mList.
	 */
	private final int TYPE_MOVE = 1;
	
	/**
	 * Volatile so the unlocked first check in getInstance sees an instance only after init() has
	 * finished on it.
	 */
	private static volatile MessageListCache mInstance;
	
	/**
	 * Owner id for this cache, used as my_uid in every provider query, update and delete.
	 */
	private String uid;

	MessageListCache(Context context, String uid) {
		super(context);
		this.uid = uid;
		mCallbacks = new ArrayList<IListCallback<MessageBean>>();
	}
	
	/**
	 * Double-checked singleton per user id: a null uid is treated as "", and a different uid
	 * replaces the shared instance with a new one. The new instance runs init() before it is
	 * stored in mInstance, so other threads never get a half-built cache.
	 */
	public static MessageListCache getInstance(Context context, String uid) {
		Log.i("match", "uid is : " + uid);
		if (uid == null) {
			uid = "";
		}
		if (mInstance == null || !uid.equals(mInstance.uid)) {
			synchronized (MessageListCache.class) {
				if (mInstance == null || !uid.equals(mInstance.uid)) {
					MessageListCache instance = new MessageListCache(context.getApplicationContext(), uid);
					instance.init();
					mInstance = instance;
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * With visitor true, every visitor entry is removed (soft-deleted). Otherwise every entry is
	 * walked: visitor-style entries are removed, and the rest keep their row but lose their
	 * preview, media type, unread count and notify flag. Those cleared entries are then saved
	 * together in one background task.
	 */
	public void clearMessage(boolean visitor) {
		List<MessageBean> list = null;
		if (visitor) {
			list = getVistorList();
		} else {
			list = getList();
		}
		
		final List<MessageBean> updateMessages = new ArrayList<MessageBean>();
		if (list != null) {
			for (MessageBean message : list) {
				
				if (visitor || (!message.isGroup() && !message.isHasSend() && !message.isHasRemoved())) {
					remove(message);
				} else {
					message.setLastMessage("");
					message.setLastMediaType(null);
					message.setUnReadNumber(0);
					message.setShowNotify(false);
					// Rebuilds the preview text after the fields were cleared; with no media type
					// this gives the start_chatting string.
					transMessage(mApplicationContext, message);
					super.itemChange(message);
					updateMessages.add(message);
				}
			}
			
			if (updateMessages.size() > 0) {
				postThread(new Runnable() {
					
					@Override
					public void run() {
						for (MessageBean item : updateMessages) {
							onAdd(item);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Shorthand with no message text that counts the message as unread.
	 */
	public MessageBean put(String id, MediaChatType chatType, long timestamp, boolean isReceive, boolean isVisit, String targetUid, boolean isGroup, boolean shownotify) {
		return this.put(id, chatType, timestamp, isReceive, isVisit, targetUid, isGroup, null, shownotify, false);
	}
	
	/**
	 * Same as put, but isMySelf is true, so the unread count is not raised for the user's own
	 * outgoing message.
	 */
	public MessageBean putMyself(String id, MediaChatType chatType, long timestamp, boolean isReceive, boolean isVisit, String targetUid, boolean isGroup, boolean shownotify) {
		return this.put(id, chatType, timestamp, isReceive, isVisit, targetUid, isGroup, null, shownotify, true);
	}
	
	/**
	 * Merges one incoming or outgoing message into the entry for id, creating the bean when none
	 * is cached. An empty id returns null with no change. The bean is then queued through
	 * TYPE_INSERT, so it moves in the visible list and callbacks fire later on the main looper,
	 * not before this returns.
	 */
	public MessageBean put(final String id, MediaChatType chatType, long timestamp, final boolean isReceive, boolean isVisit, String targetUid, boolean isGroup, CharSequence charSequence, boolean shownotify, boolean isMySelf) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		synchronized (this) {
			MessageBean item = get(id);
			if (item == null) {
				item = new MessageBean();
				item.setId(id);
			}
			// The notify flag is only ever turned on here, never off.
			if (shownotify) {
				item.setShowNotify(shownotify);
			}
			item.setTimestamp(timestamp);
			if (isReceive) {
				item.setHasReceive(true);
			} else {
				item.setHasSend(true);
			}
			// A non-group entry not yet marked as sent, or already marked as received, is promoted
			// to both sent and received when FriendCache knows the id.
			if (!isGroup && (!item.isHasSend() || item.isHasReceive())) {
				if (FriendCache.getCache(mApplicationContext, uid).get(id) != null) {
					item.setHasReceive(true);
					item.setHasSend(true);
				}
			}
			item.setIsGroup(isGroup);
			item.setTargetUid(targetUid);
			item.setLastMediaType(chatType);
			if (charSequence != null) {
				item.setLastMessage(charSequence.toString());
			} else {
				item.setLastMessage(null);
			}
			
			transMessage(mApplicationContext, item);
			if (!isMySelf)
				item.setUnReadNumber(item.getUnReadNumber() + 1);
			// Bringing back a removed conversation resets the unread count to exactly 1,
			// overriding the increment above.
			if (item.isHasRemoved()) {
				item.setRemoved(false);
				item.setUnReadNumber(1);
			}
			Message msg = new Message();
			msg.what = TYPE_INSERT;
			msg.obj = item;
			mMoveHandler.sendMessage(msg);
			return item;
		}
	}

	
	@Override
	public MessageBean get(String id) {
		List<MessageBean> list = getList();
		if (list != null && list.size() > 0) {
			for (MessageBean item : list) {
				if (item != null && item.getID() != null && item.getID().equals(id)) {
					return item;
				}
			}
		}
		return null;
	}
	
	@Override
	public void itemChange(final MessageBean bean) {
		super.itemChange(bean);
		postThread(new Runnable() {
			
			@Override
			public void run() {
				onAdd(bean);				
			}
		});
	}
	
	/**
	 * Entries shown as conversations: groups or entries marked as sent, minus removed ones.
	 */
	public List<MessageBean> getMessageList() {
		List<MessageBean> list = getList();
		List<MessageBean> result = new ArrayList<MessageBean>();
		if (list != null && list.size() > 0) {
			for (MessageBean item : list) {
				if (item.isGroup() || item.isHasSend()) {
					if (item.isHasRemoved()) {
						continue;
					}
					result.add(item);
				}
			}
		}
		return result;
	}
	
	/**
	 * Visitor entries: non-null, non-group, never sent to and not removed, the counterpart of
	 * getMessageList.
	 */
	public List<MessageBean> getVistorList() {
		List<MessageBean> list = getList();
		List<MessageBean> result = new ArrayList<MessageBean>();
		if (list != null && list.size() > 0) {
			for (MessageBean item : list) {
				if (item != null && !item.isGroup() && !item.isHasSend() && !item.isHasRemoved()) {
					result.add(item);
				}
			}
		}
		return result;
	}
	
	@Override
	public void add(MessageBean item, boolean isRealAdd) {
		// A non-group entry with id "1" is always treated as sent and received, matching the same
		// rule in query.
		if (!item.isGroup() && "1".equals(item.getID())) {
			item.setHasReceive(true);
			item.setHasSend(true);
		}
		super.add(item, isRealAdd);
	}
	
	/**
	 * Stamps the current time and flips isSend into isReceive, with no target uid, then counts it
	 * as unread like put.
	 */
	public MessageBean set(String id, MediaChatType chatType, CharSequence message, boolean isGroup, boolean isSend, boolean shownotify) {
		return this.put(id, chatType, System.currentTimeMillis(), !isSend, false, null, isGroup, message, shownotify, false);
	}
	
	@Override
	protected void onAdd(MessageBean item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getID());
		values.put("is_group", Boolean.toString(item.isGroup()));
		values.put("message", item.getLastMessage());
		if (item.getType() != null) {
			values.put("message_type", item.getType().toString());
		} else {
			values.putNull("message_type");
		}
		values.put("timestamp", item.getTimestamp());
		values.put("unread_number", item.getUnReadNumber());
		values.put("my_uid", uid);
		values.put("targetUid", item.getTargetUid());
		values.put("has_removed", Boolean.toString(item.isHasRemoved()));
		values.put("show_notify", item.isShowNotify() + "");
		Log.i("message", "save message" + Boolean.toString(item.isHasRemoved()));
		values.put("is_matches", Boolean.toString(item.isHasSend()));
		values.put("owner_has_receive_message", Boolean.toString(item.isHasReceive()));
		if (item.getDBId() >= 0) {
			mApplicationContext.getContentResolver().update(TableMessageList.CONTENT_URI, values, "id = ? and my_uid = ?", new String[]{item.getID(), uid});
		} else {
			Cursor cursor = mApplicationContext.getContentResolver().query(TableMessageList.CONTENT_URI, new String[]{"_id"}, "id = ? and my_uid = ? ", new String[]{item.getID(), uid}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					item.setDBId(cursor.getInt(0));
				}
				cursor.close();
			}
			if (item.getDBId() >= 0) {
				mApplicationContext.getContentResolver().update(TableMessageList.CONTENT_URI, values, "id = ? and my_uid = ?", new String[]{item.getID(), uid});
			} else {
				Uri uri = mApplicationContext.getContentResolver().insert(TableMessageList.CONTENT_URI, values);
				if (uri != null) {
					item.setDBId(NumberUtils.getInt(uri.getLastPathSegment()));
				}
				Log.i("message", "save messages : " + uri);
			}
		}
	}

	@Override
	protected void onRemove(MessageBean item) {
		Log.i("message", "onRemove messages : " + item.getDBId());
		if (item.getDBId() >= 0) {
			ContentValues values = new ContentValues();
			boolean removed = true;
			values.put("has_removed", Boolean.toString(removed));
			mApplicationContext.getContentResolver().update(TableMessageList.CONTENT_URI, values, "_id = " + item.getDBId() , null);
		}
	}

	@Override
	protected void onClear() {
		mApplicationContext.getContentResolver().delete(TableMessageList.CONTENT_URI, "my_uid = ?", new String[]{uid});
	}
	
	@Override
	public void remove(final MessageBean item) {
		if (mList == null || item == null) {
			return;
		}
		if (!mList.contains(item)) {
			return;
		}
		int i = mList.indexOf(item);
		item.setRemoved(true);
		mList.add(0, mList.remove(i));
		postUiThread(new Runnable() {
			
			@Override
			public void run() {
				for (IListCallback<MessageBean> callback : mCallbacks) {
					callback.remove(item);
				}
				postThread(new Runnable() {
						@Override
						public void run() {
							onRemove(item);
						}
					});
			}
		});
	}
	
	/**
	 * Removes only the first entry with a matching id; a null id removes nothing.
	 */
	public void remove(String id) {
		List<MessageBean> list = getList();
		for (MessageBean item : list) {
			if (id != null) {
				if (id.equals(item.getID())) {
					remove(item);
					break;
				}
			}
		}
	}
	
	/**
	 * Drops the bean from memory only, with no callbacks and no provider write.
	 */
	public void removeCache(MessageBean item) {
		if (mList != null) {
			mList.remove(item);
		}
	}
	
	/**
	 * Drops the bean from memory and tells listeners, but leaves the stored row untouched.
	 */
	private void deleteFromCache(final MessageBean item) {
		if (mList != null) {
			mList.remove(item);
		}
		postUiThread(new Runnable() {
			
			@Override
			public void run() {
				for (IListCallback<MessageBean> callback : mCallbacks) {
					callback.remove(item);
				}
			}
		});
	}

	@Override
	protected List<MessageBean> readFromDb() {
		List<MessageBean> list = new ArrayList<MessageBean>();
		List<MessageBean> groupMessages = query("my_uid = ? and (is_group = ? or is_matches = ? )", 
				new String[]{uid, Boolean.toString(true), Boolean.toString(true)}, 200);
		if (groupMessages != null) {
			list.addAll(groupMessages);
		}
		groupMessages = query("my_uid = ? and is_group = ? and (is_matches is null or is_matches = ? )", 
				new String[]{uid, Boolean.toString(false), Boolean.toString(false)}, 100);
		if (groupMessages != null) {
			list.addAll(groupMessages);
		}
		return list;
	}
	
	/**
	 * Reads matching rows newest first into MessageBeans. It returns null when the provider gives
	 * no cursor, and an empty list when there are no rows.
	 */
	private List<MessageBean> query(final String select, final String[] selectArg, final int limit) {
		Cursor cursor = mApplicationContext.getContentResolver().query(TableMessageList.CONTENT_URI, 
				null, 
				select,
				selectArg, "timestamp DESC");
		if (cursor != null) {
			final List<MessageBean> list = new ArrayList<MessageBean>();
			List<String> filter = new ArrayList<String>();
			String id;
			if (cursor.moveToFirst()) {
				long minTimestamp = 0;
				int count = 0;
				do {
					MessageBean item = new MessageBean();
					// Booleans were written as strings, so they are parsed back here; a null or
					// unknown string parses as false.
					boolean isGroup = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_group")));
					id = cursor.getString(cursor.getColumnIndex("id"));
					// Rows without an id are skipped; continue in a do-while still runs the loop
					// condition, so the cursor advances.
					if (TextUtils.isEmpty(id) || filter.contains(id)) {
						continue;
					}
					String targetUid = cursor.getString(cursor.getColumnIndex("targetUid"));
					long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
					// Because rows come in timestamp DESC order, after the loop this holds the
					// timestamp of the oldest row that was read.
					minTimestamp = timestamp;
					String type = cursor.getString(cursor.getColumnIndex("message_type"));
					Log.e("chatlist", "query: " + type);
					int unreadNumber = cursor.getInt(cursor.getColumnIndex("unread_number"));
					String showStr = cursor.getString(cursor.getColumnIndex("show_notify"));
					if (!TextUtils.isEmpty(showStr)) {
						boolean show = Boolean.valueOf(showStr);
						item.setShowNotify(show);
					}
					int dbId = cursor.getInt(cursor.getColumnIndex("_id"));
					MediaChatType mediaChatType = null;
					if (!TextUtils.isEmpty(type)) {
						// A stored name that is not a MediaChatType constant makes valueOf throw
						// here.
						mediaChatType = MediaChatType.valueOf(type);
					}
					
					item.setDBId(dbId);
					// These flags are set again from the stored columns below, so the stored
					// has-send and has-receive values win for id "1" as well.
					if (!isGroup) {
						item.setIsGroup(false);
						if ("1".equals(id)) {
							item.setHasReceive(true);
							item.setHasSend(true);
						}
					} else {
						item.setIsGroup(true);
					}
					boolean isMatches = NumberUtils.getBoolean(cursor.getString(cursor.getColumnIndex("is_matches")));
					boolean hasReceive = NumberUtils.getBoolean(cursor.getString(cursor.getColumnIndex("owner_has_receive_message")));
					boolean hasRemoved = NumberUtils.getBoolean(cursor.getString(cursor.getColumnIndex("has_removed")));
					Log.i("message", "has Remove " + hasRemoved);
					item.setRemoved(hasRemoved);
					item.setHasReceive(hasReceive);
					item.setHasSend(isMatches);
					item.setId(id);
					item.setTimestamp(timestamp);
					item.setTargetUid(targetUid);
					item.setLastMediaType(mediaChatType);
					item.setUnReadNumber(unreadNumber);
					item.setLastMessage(cursor.getString(cursor.getColumnIndex("message")));
					
					transMessage(mApplicationContext, item);
					list.add(item);
				} while (cursor.moveToNext() && ++count <= limit);
				// When more rows matched than the limit, rows older than the oldest one kept are
				// deleted in the background. The extra clause adds no placeholder, so the same
				// selectArg still fits.
				if (cursor.getCount() > limit) {
					final String del = select +" AND timestamp < " + minTimestamp;
					postThread(new Runnable() {
						
						@Override
						public void run() {
							mApplicationContext.getContentResolver().delete(TableMessageList.CONTENT_URI, del, selectArg);
						}
					});
				}
			}
			cursor.close();
			return list;
		}
		return null;
	}
	
	/**
	 * Picks the preview text from the media type. A null or unlisted type gives start_chatting.
	 * TEXT and SHARE_LIVE run the stored text through EmoticonFactory, or fall back to
	 * start_chatting when it is empty. Group events compare targetUid with the signed-in account
	 * uid: a match picks the "you" string, and any other value formats the string with
	 * getLastMessage() as its argument.
	 */
	protected void transMessage(Context context, MessageBean messageChat) {
		CharSequence lastMessage = context.getString(R.string.start_chatting);
		if (messageChat.getType() != null) {
			MediaChatType type = messageChat.getType();
			if (MediaChatType.AUDIO == type) {
				lastMessage = context.getResources().getString(R.string.audio_message);
			} else if (MediaChatType.VIDEO == type) {
				lastMessage = context.getResources().getString(R.string.video_message);
			} else if (MediaChatType.IMAGE == type) {
				lastMessage = context.getResources().getString(R.string.image_message);
			} else if (MediaChatType.LINK == type) {
				lastMessage = context.getResources().getString(R.string.link_message); 
			} else if (MediaChatType.STICKER == type || MediaChatType.ANIMATIONSTICKER == type) {
				lastMessage = context.getResources().getString(R.string.sticker_message);
			} else if (MediaChatType.TEXT == type) {
				if (!TextUtils.isEmpty(messageChat.getLastMessage())) {
					EmoticonFactory factory = EmoticonFactory.getInstance(context);
					lastMessage = factory.getSmallSmiledText(messageChat.getLastMessage());
				} else {
					lastMessage = context.getResources().getString(R.string.start_chatting);
				}
			} else if (MediaChatType.SOCIALGAME == type) {
				lastMessage = context.getResources().getString(R.string.social_game_message);
			} else if (MediaChatType.GROUP_DISMISS == type) {
				lastMessage = context.getResources().getString(R.string.group_dismiss_for_you);
			} else if (MediaChatType.GROUP_REMOVE == type) {
				if (!TextUtils.isEmpty(messageChat.getTargetUid()) && messageChat.getTargetUid().equals(UtilsFactory.accountUtils().getUid())) {
					lastMessage = context.getResources().getString(R.string.group_member_remove_for_you);
				} else {
					lastMessage = context.getResources().getString(R.string.group_member_remove, messageChat.getLastMessage());
				}
			} else if (MediaChatType.GROUP_LEAVE == type) {
				lastMessage = context.getResources().getString(R.string.group_member_leave, messageChat.getLastMessage());
			} else if (MediaChatType.GROUP_JOIN == type) {
				if (!TextUtils.isEmpty(messageChat.getTargetUid()) && messageChat.getTargetUid().equals(UtilsFactory.accountUtils().getUid())) {
					lastMessage = context.getResources().getString(R.string.group_member_join_for_you);
				} else {
					lastMessage = context.getResources().getString(R.string.group_member_join, messageChat.getLastMessage());
				}
			} else if (MediaChatType.SHARE_GROUP == type) {
				lastMessage = context.getResources().getString(R.string.share_group_default_content);
			} else if (MediaChatType.GROUP_ASSIGN_ADMIN == type) {
				if (!TextUtils.isEmpty(messageChat.getTargetUid()) && messageChat.getTargetUid().equals(UtilsFactory.accountUtils().getUid())) {
					lastMessage = context.getString(R.string.group_member_assign_admin_you);
				} else {
					lastMessage = context.getResources().getString(R.string.group_member_assign_admin_other, messageChat.getLastMessage());
				}
			} else if (MediaChatType.GROUP_DENY_ADMIN == type) {
				if (!TextUtils.isEmpty(messageChat.getTargetUid()) && messageChat.getTargetUid().equals(UtilsFactory.accountUtils().getUid())) {
					lastMessage = context.getString(R.string.group_member_deny_admin_you);
				} else {
					lastMessage = context.getString(R.string.group_member_deny_admin_other, messageChat.getLastMessage());
				}
			} else if (MediaChatType.POST_DELETE == type) {
				lastMessage = context.getString(R.string.post_delete_msg);
			} else if (MediaChatType.SHARE_LIVE == type) {
				if (!TextUtils.isEmpty(messageChat.getLastMessage())) {
					EmoticonFactory factory = EmoticonFactory.getInstance(context);
					lastMessage = factory.getSmallSmiledText(messageChat.getLastMessage());
				} else {
					lastMessage = context.getResources().getString(R.string.start_chatting);
				}
			} else if (MediaChatType.CHAT_GIFT == type) {
				lastMessage = context.getString(R.string.gift).toLowerCase();
			} 
		}
		
		messageChat.setLastMessageCharSequence(lastMessage);
		Log.i("message", "message type is " + messageChat.getType());
	}
	
	/**
	 * Pending DB ids in the order they first arrived since the last flush, so each entry moves
	 * only once per batch.
	 */
	private List<Integer> mChangeIds = new ArrayList<Integer>();
	
	/**
	 * Latest bean per pending DB id; a later insert for the same id overwrites the earlier one.
	 */
	private HashMap<Integer, MessageBean> mChangeMap = new HashMap<Integer, MessageBean>();
	
	/**
	 * Inserts since the last flush, repeats included; it is reset to 0 only by TYPE_MOVE.
	 */
	int mNewMsgCount;
	
	/**
	 * True while listeners have been told a large batch is pending.
	 */
	boolean isLoading;
	
	/**
	 * Posted with a delay and cancelled on every insert, so TYPE_MOVE runs one second after the
	 * last insert in a burst.
	 */
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = TYPE_MOVE;
			mMoveHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Runs on the main looper, so the batch fields and the moves in mList are changed on that
	 * thread only.
	 */
	private Handler mMoveHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_INSERT:
				if (msg.obj != null) {
					mMoveHandler.removeCallbacks(mRunnable);
					MessageBean messageBean = (MessageBean) msg.obj;
					boolean found = false;
					// A bean still at -1 first takes the DB id and unread count plus one from a
					// pending bean with the same id, so repeated messages share one slot.
					if (messageBean.getDBId() == -1) {
						int len = mChangeIds.size();
						for (int i = 0; i < len; i++) {
							MessageBean item = mChangeMap.get(mChangeIds.get(i));
							String id = String.valueOf(item.getID());
							if (TextUtils.isEmpty(id) || !id.equals(messageBean.getID())) {
								continue;
							}
							messageBean.setDBId(item.getDBId());
							messageBean.setUnReadNumber(item.getUnReadNumber() + 1);
							found = true;
							break;
						}
						if (!found) {
							// negative temporary id derived from the last 8 digits of the current time
							String timestamp = "" +UtilsFactory.timestampUtils().getTime();
							if (timestamp.length() > 8) {
								timestamp = timestamp.substring(timestamp.length() - 8);
							}
							// For example, a time string ending in 00012345 becomes 12345 and then
							// -12345; a tail of all zeros becomes -1, so the id is always
							// negative.
							int tempID = Math.abs(Integer.valueOf(timestamp));
							if (tempID > 0) {
								tempID = 0 - tempID;
							} else if (tempID == 0) {
								tempID = -1;
							}
							Log.i("mm", "temp ID : " + tempID);
							messageBean.setDBId(tempID);
						}
					}
					if (!mChangeIds.contains(messageBean.getDBId())) {
						mChangeIds.add(messageBean.getDBId());
					}
					
					mChangeMap.put(messageBean.getDBId(), messageBean);
					
					mNewMsgCount++;
					Log.i("mm", "cache message : " + mNewMsgCount);
					
					// The twentieth insert without a flush sets isLoading and notifies listeners
					// once; later inserts do not notify again.
					if(mNewMsgCount >= 20 && !isLoading){
						Log.i("mm", "loading true");
						isLoading = true;
						for(IListCallback<MessageBean> callback:mCallbacks)
							callback.onLoading(isLoading);
					}
					
				}
				// Rescheduled even when msg.obj is null, which still pushes the flush back.
				mMoveHandler.postDelayed(mRunnable, 1000);
				break;
			case TYPE_MOVE:
				// Pending ids are handled in arrival order, each moved to index 0, so the last to
				// arrive ends on top. For example, the order [A, B] leaves B first and A second.
				if (mChangeIds.size() > 0) {
					int len = mChangeIds.size();
					for(int i = 0; i < len; i++) {
						MessageBean messageBean = mChangeMap.get(mChangeIds.get(i));
						if (messageBean != null) {
							if (!mList.contains(messageBean)) {
								// Beans not yet in the list go through add with isRealAdd true,
								// which also applies the id "1" rule.
								add(messageBean, true);
							} else {
								int x = mList.indexOf(messageBean);
								mList.add(0, mList.remove(x));
								for (IListCallback<MessageBean> callback : mCallbacks) {
									callback.onItemMove(messageBean, 0);
								}
							}
						}
					}
					mChangeIds.clear();
					mChangeMap.clear();
					mNewMsgCount = 0;
					// Listeners hear the matching onLoading(false) only if a loading notice was
					// sent for this batch.
					if(isLoading){
						Log.i("mm", "loading fase");
						isLoading = false;
						for(IListCallback<MessageBean> callback:mCallbacks)
							callback.onLoading(isLoading);
					}
				}
				break;
			default:
				break;
			}
		};
	};
}
