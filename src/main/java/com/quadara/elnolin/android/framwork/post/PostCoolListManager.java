/*
 * Keeps the uids linked to one post in the TablePostCoolUser provider, in a single instance whose
 * current post id lives in the static mPostId. Each getInstance call sets that post id, read
 * filters rows by it, and onAdd stores each uid with it. onRemove writes nothing.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quadara.elnolin.android.database.table.TablePostCoolUser;

public class PostCoolListManager extends BasePeopleListManager {
	private static PostCoolListManager mInstance;

	private static String mPostId;

	private PostCoolListManager(Context context) {
		super(context);

	}

	public static PostCoolListManager getInstance(Context context, String postId) {
		if (mInstance == null) {
			synchronized (PostNearByPresenter.class) {
				if (mInstance == null) {
					mInstance = new PostCoolListManager(context);
				}
			}
		} else {
			// Switching from one non-empty post id to a different one clears the list first, which
			// also queues onClear. The first call, or a call made while mPostId is empty, keeps
			// the list.
			if (!TextUtils.isEmpty(mPostId) && !mPostId.equals(postId)) {
				mInstance.clear();
			}
		}
		mPostId = postId;
		return mInstance;
	}

	@Override
	protected Cursor read() {
		Cursor cursor = mApplicationContext.getContentResolver().query(TablePostCoolUser.CONTENT_URI,
				new String[] { "uid" }, "post_id = ?  ", new String[] { mPostId }, null);
		return cursor;
	}

	@Override
	protected void onAdd(String t) {
		ContentValues cv = new ContentValues();
		cv.put("post_id", mPostId);
		cv.put("uid", t);
		mApplicationContext.getContentResolver().insert(TablePostCoolUser.CONTENT_URI, cv);
	}

	@Override
	protected void onRemove(String t) {
	}

	@Override
	protected void onClear() {
		// With no selection, this delete is not narrowed to mPostId.
		mApplicationContext.getContentResolver().delete(TablePostCoolUser.CONTENT_URI, null, null);
	}
}
