/*
 * Builds an activity's tabs when its layout is set. The layout must contain a TabLayout with id
 * tab_host. Subclasses supply the tabs through getTabs, and the activity itself receives tab
 * selection events.
 */
package com.quadara.elnolin.android.base;

import android.os.Bundle;

import com.quadara.elnolin.android.R;
import com.google.android.material.tabs.TabLayout;

public abstract class BaseTabActivity extends BaseActivity implements
		TabLayout.OnTabSelectedListener {

	protected TabLayout mTabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs after the layout is inflated, so the TabLayout can be found. Tabs declared in the
	 * layout are removed first. A null array from getTabs leaves the bar empty. The listener is
	 * set only after the tabs are added, so selecting the first tab while adding does not reach
	 * this activity.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mTabLayout = (TabLayout) findViewById(R.id.tab_host);
		mTabLayout.removeAllTabs();

		TabLayout.Tab[] tabs = getTabs(mTabLayout);

		if (tabs != null) {
			for (TabLayout.Tab tab : tabs) {
				mTabLayout.addTab(tab);
			}
		}
		mTabLayout.setScrollPosition(0, 0f, true);
		mTabLayout.setOnTabSelectedListener(this);
	}

	public abstract TabLayout.Tab[] getTabs(TabLayout tabLayout);
}
