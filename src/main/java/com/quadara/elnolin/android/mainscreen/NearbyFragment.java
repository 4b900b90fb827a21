/*
 * Hosts three swipeable pages (nearby posts, nearby people and nearby groups) in a pager backed by
 * a FragmentPagerAdapter, and binds them to a tab strip owned by MainScreenActivity. When that
 * activity is the host, the tabs get custom title views, the selected title turns the primary
 * colour, and page changes are reported back through timelineChange. The posts tab also gets a red
 * dot based on a stored time. The tab listener is added when the view is created and removed when
 * it is destroyed. Activity results and back-to-top requests are forwarded to the matching page.
 */
package com.quadara.elnolin.android.mainscreen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.groupnearby.NearbyGroupListFragment;
import com.quadara.elnolin.android.nearby.NearByPeopleFragment;
import com.quadara.elnolin.android.post.viewcontrol.PostListNearbyNewFragment;
import com.quadara.elnolin.android.postv2.ui.NearbyPostFragment;
import com.google.android.material.tabs.TabLayout;

public class NearbyFragment extends BaseFragment {

	private MyAdapter mAdapter;

	private ViewPager mViewpager;

	private TabLayout.OnTabSelectedListener mTabSelectedListener;

	/**
	 * Can be called before the view exists. The position is then kept and applied when
	 * onCreateView sets up the pager; otherwise it is applied immediately without animation.
	 */
	public void switchPage(int tabPosition) {
		mCurrentPosition = tabPosition;
		if (mViewpager != null) {
			mViewpager.setCurrentItem(mCurrentPosition, false);
		}
	}

	/**
	 * Last selected page, updated by the page listener. Defaults to the posts page.
	 */
	private int mCurrentPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_nearby, container, false);
		mViewpager = root.findViewById(R.id.viewpager);
		mAdapter = new MyAdapter(getChildFragmentManager());
		mViewpager.setAdapter(mAdapter);
		// A limit of 3 covers all three pages, so no page is destroyed when the user swipes away
		// from it.
		mViewpager.setOffscreenPageLimit(3);
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				if (null != getActivity() && getActivity() instanceof MainScreenActivity) {
					((MainScreenActivity) getActivity()).timelineChange(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Restores the remembered page. When the host is MainScreenActivity, the pager is set back
		// to page 0 further down, so the stored position only sticks for other hosts.
		mViewpager.setCurrentItem(mCurrentPosition);


		if (null != getActivity() && getActivity() instanceof MainScreenActivity) {
			TabLayout tabLayout = ((MainScreenActivity) getActivity()).getNearbyTab();
			if (tabLayout != null) {
				// setupWithViewPager creates one tab per adapter page, which is why tabs 0 to 2
				// can be fetched and given custom views right after.
				tabLayout.setupWithViewPager(mViewpager);
				View post = inflater.inflate(R.layout.layout_tab_post, tabLayout, false);
				TextView postText = post.findViewById(R.id.top_tab_title);
				postText.setText(R.string.post_tab);
				// Only the posts title starts in the primary colour, matching the pager being set
				// to page 0 at the end of this block.
				postText.setTextColor(getResources().getColor(R.color.primary));
				post.findViewById(R.id.top_tab_red).setVisibility(View.GONE);
				tabLayout.getTabAt(0).setCustomView(post);
				View nearby = inflater.inflate(R.layout.layout_tab_post, tabLayout, false);
				TextView nearbyText = nearby.findViewById(R.id.top_tab_title);
				nearbyText.setText(R.string.people_tab);
				nearby.findViewById(R.id.top_tab_red).setVisibility(View.GONE);
				tabLayout.getTabAt(1).setCustomView(nearby);
				View group = inflater.inflate(R.layout.layout_tab_post, tabLayout, false);
				TextView groupText = group.findViewById(R.id.top_tab_title);
				groupText.setText(R.string.group_tab);
				group.findViewById(R.id.top_tab_red).setVisibility(View.GONE);
				tabLayout.getTabAt(2).setCustomView(group);
				// On each selection the red-dot check runs first. Then the selected tab's title
				// gets the primary colour and the other two get the content colour.
				mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						checkPostRedDot();
						switch (tab.getPosition()) {
							case 0:
								TextView postText = (TextView) (tabLayout.getTabAt(0).getCustomView()).findViewById(R.id.top_tab_title);
								postText.setTextColor(getResources().getColor(R.color.primary));
								TextView nearbyText = (TextView) (tabLayout.getTabAt(1).getCustomView()).findViewById(R.id.top_tab_title);
								nearbyText.setTextColor(getResources().getColor(R.color.text_content_chat));
								TextView groupText = (TextView) (tabLayout.getTabAt(2).getCustomView()).findViewById(R.id.top_tab_title);
								groupText.setTextColor(getResources().getColor(R.color.text_content_chat));
								break;
							case 1:
								postText = (TextView) (tabLayout.getTabAt(0).getCustomView()).findViewById(R.id.top_tab_title);
								postText.setTextColor(getResources().getColor(R.color.text_content_chat));
								nearbyText = (TextView) (tabLayout.getTabAt(1).getCustomView()).findViewById(R.id.top_tab_title);
								nearbyText.setTextColor(getResources().getColor(R.color.primary));
								groupText = (TextView) (tabLayout.getTabAt(2).getCustomView()).findViewById(R.id.top_tab_title);
								groupText.setTextColor(getResources().getColor(R.color.text_content_chat));
								break;
							case 2:
								postText = (TextView) (tabLayout.getTabAt(0).getCustomView()).findViewById(R.id.top_tab_title);
								postText.setTextColor(getResources().getColor(R.color.text_content_chat));
								nearbyText = (TextView) (tabLayout.getTabAt(1).getCustomView()).findViewById(R.id.top_tab_title);
								nearbyText.setTextColor(getResources().getColor(R.color.text_content_chat));
								groupText = (TextView) (tabLayout.getTabAt(2).getCustomView()).findViewById(R.id.top_tab_title);
								groupText.setTextColor(getResources().getColor(R.color.primary));
								break;
						}
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {

					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {

					}
				};
				tabLayout.addOnTabSelectedListener(mTabSelectedListener);
			}
			mViewpager.setCurrentItem(0);
		}
		return root;
	}

	public void backToTop() {
		// Acts only while the posts page is showing, and must not be called before onCreateView.
		// instantiateItem reuses the fragment already added for position 0 rather than creating
		// another.
		if (mViewpager.getCurrentItem() == 0) {
			((PostListNearbyNewFragment) mAdapter.instantiateItem(mViewpager, 0)).backToTop();
		}
	}

	private void checkPostRedDot() {
		// An unset time becomes 0, so the dot shows on first run, and a stored value that is not a
		// plain number makes parseLong throw. Example: a gap of 200000 ms exceeds the 180000 ms
		// limit, so the dot is shown. This method only ever turns the dot on.
		String time = SharedPref.read("red_dot_time", getContext());
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		if (null != getActivity() && getActivity() instanceof MainScreenActivity) {
			long lastLookTime = Long.parseLong(time);
			// show the red dot when the post tab was last seen more than 3 minutes ago
			if (System.currentTimeMillis() - lastLookTime > 1000 * 60 * 3) {
				TabLayout tabLayout = ((MainScreenActivity) getActivity()).getNearbyTab();
				if (tabLayout != null) {
					View view = tabLayout.getTabAt(0).getCustomView();
					view.findViewById(R.id.top_tab_red).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Jumps to the groups page. Like backToTop, it needs onCreateView to have run.
	 */
	public void toNearbyGroup() {
		mViewpager.setCurrentItem(2);
	}

	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Positions outside 0 to 2 return null; getCount keeps the pager from asking for them.
			switch (i) {
				case 0: {
					return new NearbyPostFragment();
				}
				case 1: {
					return new NearByPeopleFragment();
				}
				case 2: {
					return new NearbyGroupListFragment();
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	public FragmentPagerAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every result to the people page only, the one at position 1.
		if (mViewpager != null) {
			((NearByPeopleFragment) mAdapter.instantiateItem(mViewpager, 1)).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroyView() {
		// The tab strip belongs to the activity and outlives this view, so the listener is taken
		// off here. Otherwise each recreated view would add another listener to the same strip.
		if (mTabSelectedListener != null && getActivity() instanceof MainScreenActivity) {
			TabLayout tabLayout = ((MainScreenActivity) getActivity()).getNearbyTab();
			if (tabLayout != null) {
				tabLayout.removeOnTabSelectedListener(mTabSelectedListener);
			}
			mTabSelectedListener = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Rechecks the posts dot every time the fragment resumes, not only on tab changes.
		checkPostRedDot();
		super.onResume();
	}
}
