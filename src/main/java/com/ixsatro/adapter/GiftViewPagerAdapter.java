package com.ixsatro.adapter;

import android.view.View;

import java.util.List;

/**
 * Pager adapter of the gift box: one prebuilt page view (a grid of gifts) per page. It is the
 * plain view-list ViewPagerAdapter.
 */
public class GiftViewPagerAdapter extends ViewPagerAdapter {

	public GiftViewPagerAdapter(List<View> list) {
		super(list, null);
	}
}
