package com.quadara.elnolin.android.live.ui;

import com.quadara.elnolin.android.R;

/**
 * Page for the multi-guest tab of GoLiveActivity: the host's camera picture fills the page, as the
 * host's seat shows it once the multi-guest room is live. Only one camera can be open at a time, so
 * the preview runs only while this page is the one shown (GoLiveActivity's adapter gives the
 * visible hint).
 */
public class MultiVideoFragment extends CameraFragment {

	@Override
	protected int layoutId() {
		return R.layout.live_fragment_multi_video;
	}
}
