/*
 * Hosts three pages in a ViewPager linked to a TabLayout: the invite profile, the invited list,
 * and ContractsUsFragment. Each tab gets a custom title view from layout_tab_post with its red
 * marker hidden. A selection listener recolours the titles so the selected one is text_black and
 * the others text_content_chat. The back view finishes the activity.
 */
package com.quadara.elnolin.android.point.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.contracts.ContractsUsFragment;
import com.google.android.material.tabs.TabLayout;

public class PointInviteActivity extends BaseActivity {
    private View back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_invite);
        back = findViewById(R.id.back);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The pager has only three pages, so a limit of 3 keeps every page alive once created, and
        // switching tabs never rebuilds them.
        viewPager.setOffscreenPageLimit(3);
        // If the layout has no tablayout, all tab setup is skipped and the pager still works
        // without titles.
        if (tabLayout != null) {
            // This creates one tab per adapter page. getTabAt(0) to getTabAt(2) below exist only
            // because getCount returns 3.
            tabLayout.setupWithViewPager(viewPager);

            // Inflated with attachToRoot false; setCustomView is what places it in the tab.
            View tabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_post,
                    tabLayout, false);
            ((TextView)tabView.findViewById(R.id.top_tab_title)).setText(R.string.point_tab_1);
            ((TextView)tabView.findViewById(R.id.top_tab_title)).setTextColor(getResources().getColor(R.color.text_black));
            tabView.findViewById(R.id.top_tab_red).setVisibility(View.GONE);
            tabLayout.getTabAt(0).setCustomView(tabView);

            tabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_post,
                    tabLayout, false);
            ((TextView)tabView.findViewById(R.id.top_tab_title)).setText(R.string.point_tab_2);
            tabView.findViewById(R.id.top_tab_red).setVisibility(View.GONE);
            tabLayout.getTabAt(1).setCustomView(tabView);

            tabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_post,
                    tabLayout, false);
            ((TextView)tabView.findViewById(R.id.top_tab_title)).setText(R.string.point_tab_3);
            tabView.findViewById(R.id.top_tab_red).setVisibility(View.GONE);
            tabLayout.getTabAt(2).setCustomView(tabView);

            // Each selection recolours all three titles, so nothing needs to happen in
            // onTabUnselected or onTabReselected.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // For example, selecting position 1 makes tab 1's title text_black and the
                    // titles of tabs 0 and 2 text_content_chat.
                    switch (tab.getPosition()) {
                        case 0:
                            ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_black));
                            ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_content_chat));
                            ((TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_content_chat));
                            break;
                        case 1:
                            ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_content_chat));
                            ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_black));
                            ((TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_content_chat));
                            break;
                        case 2:
                            ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_content_chat));
                            ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_content_chat));
                            ((TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.top_tab_title)).
                                    setTextColor(getResources().getColor(R.color.text_black));
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Pages are built lazily by the fragment manager passed in, and getItem is asked only for
     * positions below getCount.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call returns a new fragment. FragmentPagerAdapter calls this only when the
            // manager does not already hold that page.
            switch (position) {
                case 0:
                    return new InviteProfileFragment();
                case 1:
                    return new PointInvitedFragment();
                case 2:
                    return new ContractsUsFragment();
            }

            // Reached only for positions outside 0 to 2, which getCount never produces.
            return null;
        }

        @Override
        public int getCount() {
            // Must agree with the cases in getItem and with the three tabs configured in onCreate.
            // Adding a page means changing all three places.
            return 3;
        }
    }
}
