/*
 * Caches the profile uids of one owner's matches, newest first, backed by the matches-list table.
 * Only one shared instance exists at a time: getCache returns it for the same uid, and otherwise
 * destroys it and builds a new one. Adds and removes are written through to the table via
 * MatchesListDBHelper. Each add uses the timestamp supplied to the three-argument add, or the
 * current time.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.database.helper.MatchesListDBHelper;
import com.quadara.elnolin.android.database.table.TableMatchesList;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.request.MatchesRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendCache extends BaseListPresenter<String> {
	private String uid;
	/**
	 * Holds timestamps passed from the three-argument add until onAdd consumes and removes them.
	 */
	private HashMap<String, Long> mMaps = new HashMap<String, Long>();
	private static volatile FriendCache mCache;

	/**
	 * Double-checked locking on a volatile field: the fast path skips the lock when the uid
	 * already matches.
	 */
	public static FriendCache getCache(final Context context, final String uid) {
		if (mCache != null && mCache.uid.equals(uid)) {
			return mCache;
		}
		synchronized (FriendCache.class) {
			if (mCache != null && mCache.uid.equals(uid)) {
				return mCache;
			}
			if (mCache != null) {
				mCache.destory();
			}
			FriendCache cache = new FriendCache(context, uid);
			cache.init();
			mCache = cache;
			return cache;
		}
	}

	public FriendCache(final Context context, final String uid) {
		super(context);
		this.uid = uid;
	}

	@Override
	protected List<String> readFromDb() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = mApplicationContext.getContentResolver().query(
				TableMatchesList.CONTENT_URI,
				new String[] { "profile_uid" },
				"my_uid = " + uid, null,
				"timestamp DESC");
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		new MatchesRequest().run();
		return list;
	}

	@Override
	protected void onClear() {
	}

	@Override
	public String get(final String uid) {
		synchronized (this) {
			if (getList().contains(uid)) {
				return uid;
			}
			return null;
		}
	}

	@Override
	protected void onAdd(final String data) {
		Long time = mMaps.remove(data);
		// Falls back to the current time when no timestamp was stored for this uid.
		if (null == time) {
			time = System.currentTimeMillis();
		}
		MatchesListDBHelper.getInstance(mApplicationContext).insertMatchItem(
				data, uid, time);
	}

	/**
	 * The time is stored first so that onAdd can pick it up for the database insert.
	 */
	public void add(final String data, final boolean isDBCache, final long time) {
		mMaps.put(data, time);
		super.add(data, isDBCache);
	}

	@Override
	@Deprecated
	public void add(final String data, final boolean isDBCache) {
		super.add(data, isDBCache);
	}

	@Override
	protected void onRemove(final String data) {
		MatchesListDBHelper.getInstance(mApplicationContext).deleteByUid(true,
				data, uid);
	}
}
