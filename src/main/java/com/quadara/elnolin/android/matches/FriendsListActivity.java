/*
 * Screen that sets the friends-list title and fills its coordinator container with a
 * FriendFragment.
 */
package com.quadara.elnolin.android.matches;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;

public class FriendsListActivity extends BaseCoordinatorLayoutActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Friends_list);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace runs on every onCreate, so after recreation a fresh FriendFragment takes the
        // place of any restored one. commitAllowingStateLoss does not throw if state was already
        // saved.
        ft.replace(R.id.coordinatorlayout_container, new FriendFragment());
        ft.commitAllowingStateLoss();
    }
}
