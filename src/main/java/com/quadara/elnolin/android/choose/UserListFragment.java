/*
 * Shows a user-choice list for sharing a group, reusing FriendFragment's setup but with its own
 * UserChooseListAdapter and the appbar hidden. The id of the group being shared is read under
 * "groupid" and kept out of the group list, both in the initial cached list and in later cache
 * callbacks. doInBackground registers the cache callbacks and seeds the adapter with the group and
 * friend sections, and onDestroy calls the adapter's destory.
 */
package com.quadara.elnolin.android.choose;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.matches.FriendFragment;
import com.quadara.elnolin.android.matches.UserChooseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends FriendFragment {

    private String mShareGroupID;
    private UserChooseListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so the id survives recreation; on a
        // fresh start the arguments must be present.
        if (savedInstanceState != null) {
            mShareGroupID = savedInstanceState.getString("groupid");
        } else {
            mShareGroupID = getArguments().getString("groupid");
        }
    }

    @Override
    protected void init(final View view) {
        super.init(view);

        view.findViewById(R.id.appbar).setVisibility(View.GONE);
        RecyclerView mRecyclerFriends = (RecyclerView) view.findViewById(R.id.recycler_friend);
        mRecyclerFriends.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerFriends.setLayoutManager(layoutManager);
        mAdapter = new UserChooseListAdapter();
        mRecyclerFriends.setAdapter(mAdapter);
        mRecyclerFriends.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter is assigned only in init, so it can still be null here.
        if (mAdapter != null)
            mAdapter.destory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("groupid", mShareGroupID);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void doInBackground() {
        // Keeps the adapter's group list in step with MyGroupCache while filtering out the shared
        // group.
        mGroupCallback = new MyGroupCache.MyGroupCallback<String>() {
            @Override
            public void add(List<String> list, boolean bool) {
                // the group being shared is not offered as a target
                List<String> groupList = list;
                if (list != null && list.contains(mShareGroupID)) {
                    // Copies the list before removing the shared group, so the list passed in by
                    // the cache is left unchanged.
                    groupList = new ArrayList<>(list);
                    groupList.remove(mShareGroupID);
                }
                mAdapter.addGroup(groupList);
            }

            @Override
            public void add(String groupID, boolean bool) {
                if (groupID != null && !groupID.equals(mShareGroupID))
                    mAdapter.addGroup(groupID);
            }

            @Override
            public void remove(String key) {
                mAdapter.removeGroup(key);
            }

            @Override
            public void clear() {
                mAdapter.clearGroup();
            }

            @Override
            public void onItemChange(String groupId) {

            }

            @Override
            public void onLoading(boolean loading) {

            }

            @Override
            public void hasCreateGroup(boolean hasCreateGroup, String groupCount) {

            }

            @Override
            public void onItemMove(String key, int index) {

            }
        };
        List<String> list = MyGroupCache.getCache(getContext(), getMyUserId()).getList();
        MyGroupCache.getCache(getContext(), getMyUserId()).registCallback(mGroupCallback);
        // Drops the shared group from the initial list before that list seeds the group section.
        if (list != null)
            list.remove(mShareGroupID);
        mAdapter.addGroupHead(maxGroupCount, list, false);

        MyGroupCache.getCache(getContext(), getMyUserId()).hasCreatedGroup();
        List<String> listFriend = FriendCache.getCache(getContext(), getMyUserId()).getList();
        FriendCache.getCache(getContext(), getMyUserId()).registCallback(mFriendsCallback);
        mAdapter.addFriendHead(2000, listFriend);
    }
}
