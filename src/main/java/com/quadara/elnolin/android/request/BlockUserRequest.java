/*
 * Blocks or unblocks a user on the server and, on success, writes the change into the local block
 * table and clears that user's chats from local stores. setUid must be called before doRequest: it
 * records the target and prepares the row values used later. When no account uid is present,
 * values stays null and every local change is skipped.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.StatusResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlockUserRequest extends BaseRequest implements retrofit.Callback<StatusResponse> {
	String uid;
	boolean block;
	String mUid;
	private ContentValues values;

	/**
	 * The timestamp and optional name and avatar are captured here, at call time, not when the
	 * server answers.
	 */
	public void setUid(String uid, boolean block, String avatar, String name) {
		this.uid = uid;
		this.mUid = UtilsFactory.accountUtils().getUid();
		this.block = block;
		if (TextUtils.isEmpty(mUid))
			return;
		values = new ContentValues();
		values.put("block", block ? 1 : 0);
		values.put("uid", uid);
		values.put("my_uid", mUid);
		if (!TextUtils.isEmpty(name)) {
			values.put("name", name);
		}
		if (!TextUtils.isEmpty(avatar)) {
			values.put("avatar", avatar);
		}
		values.put("timestamp",
				UtilsFactory.timestampUtils().getTime());

	}

	@Override
	protected void doRequest() {
		// Blocking marks the user in the people cache before the server replies, and a failure
		// does not undo it.
		if (block) {
			PeopleCache.getInstance(mAppContext).onBlock(uid);
			mService.blockUser(uid, this);
		} else {
			mService.unblockUser(uid, this);
		}
	}

	@Override
	public void success(StatusResponse response, Response response2) {
		if (response(response)) {
			if(!TextUtils.isEmpty(mUid)) {
				Cursor cursor = BlockDbHelper.getInstance(mAppContext)
						.queryBlock(uid, mUid, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// On unblock, if the other user has not blocked you, block is set to 2 on
						// its own; in every other case the prepared values overwrite the row, and
						// a missing row is inserted.
						if (!block
								&& cursor.getInt(cursor
										.getColumnIndex("block_you")) == 0) {
							ContentValues values = new ContentValues();
							values.put("block", 2);
							mAppContext.getContentResolver().update(
									TableBlock.CONTENT_URI,
									values,
									"uid = ? and my_uid = ?",
									new String[] { uid, mUid });
						} else {
							mAppContext.getContentResolver().update(
									TableBlock.CONTENT_URI,
									values,
									"uid = ? and my_uid = ?",
									new String[] { uid, mUid });
						}
					} else {
						mAppContext.getContentResolver().insert(
                                TableBlock.CONTENT_URI, values);
					}
					cursor.close();
				}
				if (!block) {
					BlockDbHelper.getInstance(mAppContext)
							.clearDatabaseByBlock(uid, mUid, true);
				}
				// Observers are notified, and the chat data below is cleared, for both block and
				// unblock.
				mAppContext.getContentResolver().notifyChange(TableBlock.CONTENT_URI, null);
				// delete data chat by uid
				ChatDBHelper.getInstance(mAppContext).deleteByUserId(uid, mUid);
				// delete chat by uid
				MessageListCache.getInstance(mAppContext, mUid).remove(uid);
				//chat list
				ChatListCache listCache = ChatListCache.getListCache(uid, mUid);
				if (listCache != null) {
					listCache.clear();
				}
				//friend cache
				FriendCache.getCache(mAppContext, mUid).remove(uid);
			}
			success();
		} else {
			failure();
		}
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		// Observers are notified on failure too, so screens reload the stored state.
		failure();
        mAppContext.getContentResolver().notifyChange(TableBlock.CONTENT_URI, null);
	}
}
