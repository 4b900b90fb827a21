/*
 * Supplies the two pages of the share screen's pager: position 0 is a ChooseChatFragment and
 * position 1 a UserListFragment. Each is given the shared group id under "groupid" in its
 * arguments. getItem builds a new fragment on each call and returns null for any other position.
 */
package com.quadara.elnolin.android.choose;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ChooseUserAdapter extends FragmentPagerAdapter {

    public String mGroupId;

    public ChooseUserAdapter(FragmentManager fm, String gid) {
        super(fm);
        this.mGroupId = gid;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ChooseChatFragment();
                Bundle bundle0 = new Bundle();
                bundle0.putString("groupid", mGroupId);
                fragment.setArguments(bundle0);
                break;
            case 1:
                fragment = new UserListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("groupid", mGroupId);
                fragment.setArguments(bundle1);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so the pager only asks getItem for positions that have a fragment.
        return 2;
    }

    public void destroy() {
    }
}
