/*
 * Keeps an in-memory list of chat messages for each conversation, keyed by conversation id and
 * owner uid, in a static copy-on-write registry. createChatCache fills the registry and
 * clearChatCache empties it. Static helpers route outside events (a sent message, a server
 * response, a read receipt, a replaced media or video URL) to the matching cache or to every
 * registered cache. They change the affected entities and report each change through itemChange.
 * Older history is loaded page by page: loadMore runs on the presenter's background thread and
 * calls read, which queries rows below the oldest id already held and builds an entity from each
 * cursor row.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.ChatType;
import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.database.table.TableChat;
import com.quadara.elnolin.android.database.table.TableGroupChat;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.EmoticonFactory;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.elnolin.push.common.protobuffer.ChatResponseProtos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatListCache extends BaseListPresenter<ChatEntity> {
	/**
	 * Number of rows loadMore reads when the requested size is below UNREAD_COUNT.
	 */
	private final int DEFAULT_LOAD_COUNT = 50;
	/**
	 * Upper bound on rows fetched by a single read call inside loadMore.
	 */
	private final int MAX_READ = 100;
	/**
	 * Conversation key, either a peer uid or a group id; getListCache matches it together with
	 * mUid.
	 */
	private String id;
	private String mUid;
	private Uri table;
	private String select;
	private String[] selectArgs;
	/**
	 * Set false once a query returns fewer rows than were asked for.
	 */
	private boolean hasMore = true;
	/**
	 * Toggled by start and stop; sendChat returns its value.
	 */
	private boolean isStart = false;
	/**
	 * Keeps loadMore from starting a second run while one is in progress; it is cleared after the
	 * last batch is added.
	 */
	private boolean isLoading = false;
	/**
	 * Registry of every live cache, created lazily by createChatCache.
	 */
	private static CopyOnWriteArrayList<ChatListCache> mChatListCache;
	/**
	 * Sizes at or above this make loadMore read exactly that many rows and flag the oldest loaded
	 * row as the last unread one.
	 */
	public final int UNREAD_COUNT = 15;

	private ChatListCache(final Context context,final String id, final String uid
			, final boolean isGroup) {
		super(context);
		this.id = id;
		this.mUid = uid;
		// The order matches the two placeholders in select: conversation id first, owner uid
		// second.
		selectArgs = new String[] { String.valueOf(id), String.valueOf(uid) };
		// Group chats use a separate table keyed by group_id. Both queries leave out CHALLENGE
		// media and rows whose sending column is '0'.
		if (isGroup) {
			table = TableGroupChat.CONTENT_URI;
			select = "group_id = ? AND " +
					"my_uid = ? AND " +
					"media_type != 'CHALLENGE' AND " +
					"sending != '0'";
		} else {
			table = TableChat.CONTENT_URI;
			select = "uid = ? AND " +
					"my_uid = ? AND " +
					"media_type != 'CHALLENGE' AND " +
					"sending != '0'";
		}

	}

	/**
	 * Appends an outgoing message to its conversation's cache. An empty groupId means a one-to-one
	 * chat keyed by uid. Returns true only when the registry exists, a matching cache is found and
	 * that cache has been started.
	 */
	public static boolean sendChat(final ChatEntity entity) {
		if (mChatListCache != null) {
			ChatListCache mChatCache;
			if (TextUtils.isEmpty(entity.getGroupId())) {
				mChatCache = getListCache(entity.getUid(), entity.getMuid());
				Log.i("chat", "send chat : " +entity.getUid() + "," + entity.getMuid());
			} else {
				mChatCache = getListCache(entity.getGroupId(), entity.getMuid());
				Log.i("chat", "send Group chat : " +entity.getGroupId() + "," + entity.getMuid());
			}
			Log.i("chat", "cache is" +mChatCache);
			if (mChatCache != null) {
				// Text is converted to small emoticon form before it is added, as read does for
				// stored TEXT rows.
				if (MediaChatType.TEXT == entity.getChatType() && null !=entity.getMessage()) {
					entity.setMessage(EmoticonFactory.getInstance(mChatCache.mApplicationContext)
							.getSmallSmiledText(entity.getMessage().toString()));
				}
				mChatCache.add(entity, false);
				return mChatCache.isStart;
			}
		}
		else {
			Log.i("chat", "mChatListCache is" + mChatListCache);
		}
		return false;
	}

	/**
	 * Marks every message in the matching cache as read, on the cache's worker thread, and only
	 * when the owner's level supports read state.
	 */
	public static void receiveRead(final Context context, String id, String uid) {
		ChatListCache chatlistCache = getListCache(id,uid);
		if (chatlistCache == null || chatlistCache.getList() == null) {
			return;
		}
		try {
			// The runnable iterates this copy rather than the live list.
			final List<ChatEntity> lists = new ArrayList<ChatEntity>(chatlistCache.getList());
			if (LevelBenefitUtils.getInstance(context,uid).supportReadState()) {
				final ChatListCache cache = chatlistCache;
				chatlistCache.postThread(new Runnable() {

					@Override
					public void run() {
						for (ChatEntity entity : lists) {
							// Only entities that are not yet read trigger itemChange.
							if (!entity.hasRead()){
								entity.setHasRead(true);
								cache.itemChange(entity);
							}
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Searches all caches for the entity whose messageId equals the response's client id and
	 * clears its sending flag. For one-to-one chats it also replaces the messageId with the
	 * server's id. The search stops at the first match.
	 */
	public static void receiveResponse(final ChatResponseProtos.ChatResponse response) {
		if (null == mChatListCache)
			return;
		for (ChatListCache chatCache : mChatListCache) {
			ChatEntity entity = chatCache.get(response.getClientID());
			if (null != entity) {
				entity.setIsSending(false);
				chatCache.itemChange(entity);
				if (TextUtils.isEmpty(entity.getGroupId())) {
					entity.setMessageId(""+response.getMsgID());
				}
				break;
			}
		}
	}

	/**
	 * Linear search for a cache whose id and uid both match. Returns null when none matches or the
	 * registry was never created.
	 */
	public static ChatListCache getListCache(final String id, final String uid) {
		if (mChatListCache != null) {
			for (ChatListCache cache : mChatListCache) {
				if (cache.id.equals(id) && cache.mUid.equals(uid)) {
					return cache;
				}
			}
		}
		return null;
	}

	/**
	 * Replaces media URL old with newUrl in every registered cache.
	 */
	public static void updateImage(final String old, final String newUrl) {
		if (mChatListCache != null) {
			for (ChatListCache cache : mChatListCache) {
				cache.updateUrl(old, newUrl);
			}
		}
	}

	/**
	 * In every cache, sets the local video path on entities whose video URL equals old.
	 */
	public static void updateVideo(final String old, final String newUrl) {
		if (mChatListCache != null) {
			for (ChatListCache cache : mChatListCache) {
				cache.updateVideoPath(old, newUrl);
			}
		}
	}
	/**
	 * Removes the cache from the registry and destroys it. Nothing happens if the registry was
	 * never created.
	 */
	public static synchronized void clearChatCache(final ChatListCache chatlistCache)
	{

		if (mChatListCache != null) {
			mChatListCache.remove(chatlistCache);
			chatlistCache.destory();
		}
		Log.i("chat", "remove chat list");
	}
	/**
	 * Builds and initialises a cache on the application context, then registers it. Nothing stops
	 * two caches with the same id and uid from being registered; getListCache then returns the one
	 * added first.
	 */
	public static synchronized ChatListCache createChatCache(final Context context,final String id, final String uid,
			final boolean isGroup) {
		Context applicationContext = context.getApplicationContext();
		ChatListCache chatlistCache = new ChatListCache(applicationContext,id, uid, isGroup);
		chatlistCache.init();
		if (mChatListCache == null) {
			mChatListCache = new CopyOnWriteArrayList<ChatListCache>();
		}
		mChatListCache.add(chatlistCache);
		Log.i("chat", "create chat : "+id+","+uid+","+chatlistCache+","+mChatListCache.size());
		return chatlistCache;
	}
	/**
	 * Sets the remote video URL and thumbnail on each entity whose messageId matches.
	 */
	public void updateVideoPath(String messageId, String videoPath, String thumbnailPath)
	{
		List<ChatEntity> lists = getList();
		if (lists != null) {
			for (ChatEntity entity : lists) {
				if (entity.getMessageId().equals(messageId))
				{
					entity.setVideoUrl(videoPath);
					entity.setVideoThubnail(thumbnailPath);
					itemChange(entity);
				}
			}
		}
	}
	/**
	 * Uses the same match as the method above but stores the local video path instead of the URL.
	 */
	public void updateDownVideoPath(String messageId, String videoPath, String thumbnailPath)
	{
		List<ChatEntity> lists = getList();
		if (lists != null) {
			for (ChatEntity entity : lists) {
				if (entity.getMessageId().equals(messageId))
				{
					entity.setVideoPath(videoPath);
					entity.setVideoThubnail(thumbnailPath);
					itemChange(entity);
				}
			}
		}
	}
	private void updateUrl(final String old, final String newUrl) {

		List<ChatEntity> lists = getList();
		if (lists != null) {
			for (ChatEntity entity : lists) {
				if (old.equals(entity.getMedia())) {
					entity.setMedia(newUrl);
					itemChange(entity);
				}
			}
		}
	}

	/**
	 * Matches entities by video URL and writes the local path, leaving the URL unchanged.
	 */
	private void updateVideoPath(final String old, final String newPath) {

		List<ChatEntity> lists = getList();
		if (lists != null) {
			for (ChatEntity entity : lists) {
				if (old.equals(entity.getVideoUrl())) {
					entity.setVideoPath(newPath);
					itemChange(entity);
				}
			}
		}
	}
	public void start() {
		isStart = true;
	}

	public void stop() {
		isStart = false;
	}

	@Override
	protected List<ChatEntity> readFromDb() {

		return null;
	}

	@Override
	protected void onClear() {

	}

	/**
	 * The argument is compared with each entity's messageId, under the instance lock.
	 */
	@Override
	public ChatEntity get(final String uid) {
		synchronized (this) {
			if (mList != null && mList.size() > 0) {
				for (ChatEntity entity : mList) {
					if (uid.equals(entity.getMessageId())) {
						return entity;
					}
				}
			}
			return null;
		}
	}

	public boolean hasMore() {
		return hasMore;
	}

	/**
	 * Reads up to allCount older rows in batches of at most MAX_READ, adding each batch as it
	 * arrives. For example, size 10 gives allCount 50 and a single batch of 50. Size 250 gives
	 * batches of 100, 100 and then 50.
	 */
	public void loadMore(final int size) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		postThread(new Runnable() {

			@Override
			public void run() {
				boolean isLast = false;
				int allCount;
				if (size < UNREAD_COUNT) {
					allCount = DEFAULT_LOAD_COUNT;
				} else {
					allCount = size;
				}
				int count = 0;
				// read in batches of at most MAX_READ rows
				while (!isLast) {
					int currentCount = count + MAX_READ;
					int loadCount;
					// Final batch: loads only what remains to reach allCount.
					if (currentCount >= allCount) {
						isLast = true;
						loadCount = allCount - count;
						currentCount = count;
					} else {
						loadCount = MAX_READ;
					}
					final List<ChatEntity> lists = read(loadCount);
					// A short batch means there are no more older rows in the table.
					if (lists.size() < loadCount) {
						isLast = true;
						hasMore = false;
					}
					// For a large request, the first entity of the final batch, which is the
					// oldest row loaded, is marked as the last unread one.
					if (size >= UNREAD_COUNT && isLast) {
						if (lists.size() > 0) {
							lists.get(0).setLastUnread(true);
						}
					}
					addAll(lists, true);
					if (isLast) {
						isLoading = false;
						return;
					}
					count = currentCount;
				}
			}
		});

	}

	/**
	 * Queries up to count rows older than the list's first entity, newest first. It then walks the
	 * cursor backwards, so the returned list runs from oldest to newest. hasMore becomes true only
	 * when the cursor holds exactly count rows. A null or empty cursor yields an empty list.
	 */
	private List<ChatEntity> read(final int count) {
		int id = -1;
		if (mList != null && mList.size() > 0) {
			id = mList.get(0).getId();
		}
		ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
		// With id -1 the whole conversation qualifies; otherwise only rows with a smaller _id do.
		String selection = select + (id<0?"":" AND _id < "+id);
		// The limit is appended to the sort order string because query takes no separate limit
		// argument.
		String limit = " limit " + count;
		Log.i("Chat", "select : " + selection);
		Cursor cursor = mApplicationContext.getContentResolver().query(table,
				null, selection, selectArgs, "_id DESC "+" " + limit);
		hasMore = false;
		if (null != cursor) {
			if (cursor.moveToLast()) {
				if (cursor.getCount() == count) {
					hasMore = true;
				}
				// Looked up once per call rather than once per row.
				boolean supportRead = LevelBenefitUtils.getInstance(mApplicationContext,mUid).supportReadState();
				do {
					ChatEntity entity = new ChatEntity(mUid);
					String mediaType = cursor.getString(cursor
							.getColumnIndex("media_type"));
					MediaChatType chatType = MediaChatType.TEXT;
					// Unknown media_type values fall back to TEXT.
					try {
						chatType = MediaChatType.valueOf(mediaType);
					} catch (IllegalArgumentException e) {
					}

					String message = cursor.getString(cursor
							.getColumnIndex("messages"));
					String media = cursor.getString(cursor
							.getColumnIndex("media"));
					String exJson = cursor.getString(cursor
							.getColumnIndex("dict"));
					entity.setMessage(message);
					entity.setMedia(media);
					entity.setChatType(chatType);
					entity.setDict(exJson);
					int dbId = cursor.getInt(cursor
							.getColumnIndex("_id"));
					entity.setId(dbId);
					int isSending = cursor.getInt(cursor
							.getColumnIndex("sending"));
					// Only a value of 1 counts as still sending.
					if (1 == isSending) {
						entity.setIsSending(true);
					} else {
						entity.setIsSending(false);
					}
					long time = cursor.getLong(cursor
							.getColumnIndex("timestamp"));
					entity.setTimestamp(time);
					String send = cursor.getString(cursor
							.getColumnIndex("type"));
					// isSend is true when the type column equals RECEIVER's string form.
					if (ChatType.RECEIVER.toString().contentEquals(send)) {
						entity.setIsSend(true);
					} else {
						entity.setIsSend(false);
					}
					long duration = cursor.getLong(cursor
							.getColumnIndex("duration"));
					entity.setDuration(duration);
					String thumbnailPath = cursor.getString(cursor
							.getColumnIndex("thumbnail_path"));
					entity.setVideoThumbnailPath(thumbnailPath);
					String thumbnailUrl = cursor.getString(cursor
							.getColumnIndex("thumbnail_url"));
					String videoUrl = cursor.getString(cursor
							.getColumnIndex("video_url"));
					String videoPath = cursor.getString(cursor
							.getColumnIndex("video_path"));
					entity.setVideoThubnail(thumbnailUrl);
					entity.setVideoUrl(videoUrl);
					entity.setVideoPath(videoPath);
					// image_size is parsed as dimensions for images and as a long for videos.
					// Other types ignore it.
					String size = cursor.getString(cursor
							.getColumnIndex("image_size"));
					if (MediaChatType.IMAGE == chatType) {
						Point point = ImageSizer.getSize(size);
						if (point != null) {
							entity.setImageWidth(point.x);
							entity.setImageHeight(point.y);
						}
					} else if (MediaChatType.VIDEO == chatType) {
						long longSize = NumberUtils.getLong(size);
						entity.setVideoFileSize(longSize);
					} else if(MediaChatType.TEXT == chatType) {
						entity.setMessage(EmoticonFactory
								.getInstance(mApplicationContext)
								.getSmallSmiledText(message));
					} else if (MediaChatType.CHAT_GIFT == chatType) {

						entity.setGift_coins(cursor.getString(cursor
								.getColumnIndex("gift_coins")));
						entity.setGift_name(cursor.getString(cursor
								.getColumnIndex("gift_name")));
						entity.setGift_url(cursor.getString(cursor
								.getColumnIndex("gift_url")));
					}
					entity.setMessageId(cursor.getString(cursor
							.getColumnIndex("messages_id")));
					entity.setUid(cursor.getString(cursor
							.getColumnIndex("uid")));

					entity.setAttachDict(cursor.getString(cursor
							.getColumnIndex("attach_dict")));
					// getColumnIndex returns -1 when the table has no group_id column, so the
					// group fields are skipped for such rows.
					int index = cursor.getColumnIndex("group_id");
					if (index >= 0) {
						entity.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
						entity.setTargetUid(cursor.getString(cursor
								.getColumnIndex("targetUid")));
					}
					int uploading = cursor.getInt(cursor.getColumnIndex("uploading"));
					// lowest bit of "uploading" marks the message as read
					if (supportRead && (uploading&1) == 1){
						// For example, uploading 3 (binary 11) marks the message read, while 2
						// (binary 10) does not.
						entity.setHasRead(true);
					}
					list.add(entity);
				} while (cursor.moveToPrevious());

			}
			// The cursor is closed whether or not any rows were found.
			cursor.close();
		}
		return list;
	}

	@Override
	protected void onAdd(ChatEntity data) {

	}

	@Override
	protected void onRemove(ChatEntity data) {

	}

}
