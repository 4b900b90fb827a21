/*
 * Same follow-history list as FollowerListManager, but getType returns 0, so it reads and writes
 * the other kind of row.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;

public class FollowingListManager extends FollowerListManager {
	/**
	 * A separate static field, so the following and follower instances are cached independently;
	 * getInstance still locks on FollowerListManager.class.
	 */
	private static volatile FollowingListManager mInstance;
	private FollowingListManager(Context context, String uid) {
		super(context, uid);
	}

	@Override
	protected int getType() {
		return 0;
	}

	public static FollowingListManager getInstance(Context context, String uid) {
		if (mInstance == null || !mInstance.uid.equals(uid)) {
			synchronized (FollowerListManager.class) {
				if (mInstance == null || !mInstance.uid.equals(uid)) {
					mInstance = new FollowingListManager(context, uid);
				}
			}
		}
		return mInstance;
	}
}
