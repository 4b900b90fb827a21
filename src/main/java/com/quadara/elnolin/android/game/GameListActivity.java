/*
 * Hosts the games screen: it sets the layout and title, keeps the TabLayout that GameFragment
 * fills through getGameTab, and adds GameFragment into game_fragment.
 */
package com.quadara.elnolin.android.game;

import android.os.Bundle;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class GameListActivity extends BaseActivity {

    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        setTitle(R.string.game_tab);
        // After recreation the fragment manager restores the existing GameFragment, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.game_fragment,new GameFragment()).commit();
        }
    }

    public TabLayout getGameTab(){
        return mTabLayout;
    }
}
