/*
 * Post list adapter for nearby posts whose overrides leave scrolling to a position and the loading
 * callback empty and report no footer text.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;

public class PostNearByListNewApdater extends PostListNewAdapter {


	public PostNearByListNewApdater(Context context, String uid, BasePostControlHolder.HolderCallback callback) {
		super(context, uid, callback);
	}

	@Override
	public void scrollTo(int position) {

	}

	@Override
	public boolean setFootTextView() {
		return false;
	}

	@Override
	public void onLoading(boolean isDescendingOrder) {

	}
}
