package com.ixsatro.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments, one page per fragment, in list order. The list is
 * read at each call, so fragments added to it show after notifyDataSetChanged().
 */
public class TabAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public TabAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}
