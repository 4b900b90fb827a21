/*
 * Nearby-people screen built on BasePeopleFragment: it supplies a NearbyPeopleRefreshCreater for
 * the list and the string resource shown when the list is empty, and sends an analytics event
 * through UtilsFactory when sendFragmentEnterAnalysize is called. When an activity started with
 * request code 1001 returns RESULT_OK, it turns the refresh indicator on again.
 */
package com.quadara.elnolin.android.findmorepeople;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.holder.NearbyPeopleRefreshCreater;
import com.quadara.elnolin.android.people.BasePeopleFragment;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class FindMorePeopleFragmentFragment extends BasePeopleFragment {
	/**
	 * Handler bound to the looper of the thread that creates the fragment; onDestroy drops
	 * whatever is still queued on it.
	 */
	private Handler mHandler = new Handler();
	public FindMorePeopleFragmentFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void sendFragmentEnterAnalysize() {
		UtilsFactory.analyticsUtils().sendAnalytics(
				R.string.g_analytics_nearbypeople_profile_click);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			getActivity();
			// Only a RESULT_OK for request 1001 with a layout present sets refreshing; every other
			// result is left to the base class call above.
			if (resultCode == Activity.RESULT_OK
					&& mRefreshLayout != null) {
				mRefreshLayout.setRefreshing(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token makes removeCallbacksAndMessages drop every pending runnable and message on
		// this handler.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected RefreshListCreater createCreate() {
		return new NearbyPeopleRefreshCreater(getContext());
	}

	@Override
	public int getWarning() {
		return R.string.find_more_people_empty;
	}
}
