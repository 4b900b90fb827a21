/*
 * Builds the games screen as a three-page ViewPager driven by a TabLayout that belongs to the host
 * GameListActivity. Swiping a page restyles and selects the matching tab, and picking a tab moves
 * the pager and sends one analytics event per position. Each tab keeps its custom view as its tag,
 * so both directions can restyle the title. Tabs are built once and cached in mTabs, and the
 * adapter creates each child fragment once.
 */
package com.quadara.elnolin.android.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.android.material.tabs.TabLayout;

public class GameFragment extends BaseFragment implements TabLayout.OnTabSelectedListener{

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_game, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.game_viewPager);
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 3, the page count, keeps every child fragment alive, so their loaders and
        // lists survive moving between tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mTabLayout stays null when the host is not a GameListActivity; the pager then
                // works without a tab strip.
                if(mTabLayout == null){
                    return;
                }
                int currentPos = mTabLayout.getSelectedTabPosition();
                if(currentPos != position){
                    TabLayout.Tab current = mTabLayout.getTabAt(currentPos);
                    if(current != null && current.getTag() != null){
                        unFocusTab((View) current.getTag());
                    }

                    TabLayout.Tab next = mTabLayout.getTabAt(position);
                    if(next != null){
                        if(next.getTag() != null){
                            focusTab((View) next.getTag());
                        }
                        // Selecting the tab here also runs onTabUnselected and onTabSelected,
                        // which restyle the tabs again, send the analytics event and ask the pager
                        // for the page it already shows.
                        next.select();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if(getActivity() instanceof GameListActivity){
            mTabLayout = ((GameListActivity)getActivity()).getGameTab();
            if(mTabLayout != null){
                // Any tabs already present are cleared, and the cached Tab objects are dropped
                // because clearing resets them, so fresh ones are built for this strip.
                mTabLayout.removeAllTabs();
                mTabs = null;
                TabLayout.Tab[] tabs = getTabs(mTabLayout);
                if(tabs != null){
                    for(TabLayout.Tab tab : tabs){
                        mTabLayout.addTab(tab);
                    }
                }

                mTabLayout.setScrollPosition(0,0,true);
                // The listener is attached after the tabs are added, so selecting the first tab
                // during setup sends no analytics event.
                mTabLayout.setOnTabSelectedListener(this);
            }
            mViewPager.setCurrentItem(0);

        }

        return view;

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(tab.getTag() != null){
            focusTab((View) tab.getTag());
        }
        changeToIndex(tab.getPosition());

        // The positions follow the tab order built in getTabs: 0 for you, 1 elnolin game, 2 my game.
        switch (tab.getPosition()){
            case 0:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_game_foryou);
                break;
            case 1:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_game_yogrtgame);
                break;
            case 2:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_game_mygame);
                break;
            default:
                break;
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if(tab.getTag() != null){
            unFocusTab((View) tab.getTag());
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Differs from unFocusTab only in the title color: titlebold marks the selected tab,
     * title_light the others.
     */
    private void focusTab(View view){
        view.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        TextView tab_title = (TextView) view.findViewById(R.id.tab_title);
        tab_title.setTextColor(ContextCompat.getColor(getContext(), R.color.titlebold));
    }

    private void unFocusTab(View view){
        view.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        TextView tab_title = (TextView) view.findViewById(R.id.tab_title);
        tab_title.setTextColor(ContextCompat.getColor(getContext(), R.color.title_light));
    }

    private void changeToIndex(int index) {
        mViewPager.setCurrentItem(index, true);
    }

    private TabLayout.Tab[] mTabs;
    /**
     * Inflates one custom view per tab: "for you" is styled as selected with its tab_line hidden,
     * and the other two use the light title color. Each Tab stores its view as the tag that
     * focusTab and unFocusTab read. The array is cached, so later calls return the same Tab
     * objects until mTabs is reset.
     */
    public TabLayout.Tab[] getTabs(TabLayout tabs) {

        if(mTabs == null){

            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_newgametab, tabs, false);
            TextView tab_title1 = (TextView) view.findViewById(R.id.tab_title);
            tab_title1.setText(R.string.for_you);
            view.findViewById(R.id.tab_line).setVisibility(View.GONE);
            view.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            tab_title1 = (TextView) view.findViewById(R.id.tab_title);
            tab_title1.setTextColor(ContextCompat.getColor(getContext(), R.color.titlebold));

            View view2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_newgametab, tabs, false);
            TextView tab_title2 = (TextView) view2.findViewById(R.id.tab_title);
            tab_title2.setText(R.string.elnolin_game);
            view2.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            tab_title2 = (TextView) view2.findViewById(R.id.tab_title);
            tab_title2.setTextColor(ContextCompat.getColor(getContext(), R.color.title_light));

            View view3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_newgametab, tabs, false);
            TextView tab_title3 = (TextView) view3.findViewById(R.id.tab_title);
            tab_title3.setText(R.string.my_game);
            view3.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            tab_title3 = (TextView) view3.findViewById(R.id.tab_title);
            tab_title3.setTextColor(ContextCompat.getColor(getContext(), R.color.title_light));

            mTabs = new TabLayout.Tab[]{
                    tabs.newTab().setCustomView(view).setTag(view),
                    tabs.newTab().setCustomView(view2).setTag(view2),
                    tabs.newTab().setCustomView(view3).setTag(view3)
            };

        }

        return mTabs;
    }

    /**
     * Each position's fragment is created on first request and then reused for the life of this
     * adapter.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        private GameForYouFragment mGameForYouFragment;
        private GameElnolinGameFragment mGameElnolinGameFragment;
        private GameMyGameFragment mGameMyGameFragment;


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    if(mGameForYouFragment == null){
                        mGameForYouFragment = new GameForYouFragment();
                    }
                    return mGameForYouFragment;
                case 1:
                    if(mGameElnolinGameFragment == null){
                        mGameElnolinGameFragment = new GameElnolinGameFragment();
                    }
                    return mGameElnolinGameFragment;

                case 2:
                    if(mGameMyGameFragment == null){
                        mGameMyGameFragment = new GameMyGameFragment();
                    }
                    return mGameMyGameFragment;

               // getCount returns 3, so the pager only asks for positions 0 to 2; any other index
               // gets a fresh GameForYouFragment.
               default:
                    return new GameForYouFragment();

            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
