/*
 * Lazily loaded screen that lists friends and groups in one RecyclerView, backed by FriendCache
 * and MyGroupCache for the signed-in user. The first time it becomes visible, doInBackground
 * copies each cache's current list into the adapter and registers callbacks that forward later
 * additions, removals and clears. onDestroy unregisters both callbacks, resets the first-show flag
 * and tears down the adapter. A button leads to ContractsUsActivity: directly when contact sync is
 * already on, otherwise after a confirmation dialog.
 */
package com.quadara.elnolin.android.matches;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.contracts.ContractsUsActivity;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.dialog.NewMessageDialogFragment;
import com.quadara.elnolin.android.manager.ContactManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class FriendFragment extends BaseLazyFragment {
    /**
     * Guards onVisible so the caches are read and the callbacks registered only once per fragment
     * instance.
     */
    private boolean hasShowFirst = false;
    /**
     * Both group limits are read from integer resources in onCreate.
     */
    protected int maxGroupCount;
    protected int maxCreatorGroupCount;
    private UserListAdapter mAdapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_friends;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxGroupCount = getResources().getInteger(R.integer.max_group);
        maxCreatorGroupCount = getResources().getInteger(R.integer.max_creator_group);
    }

    /**
     * Starts ContractsUsActivity from the host activity; no permission is checked or requested
     * here.
     */
    public void checkPermissionUtil() {
        Intent i = new Intent();
        i.setClass(getActivity(), ContractsUsActivity.class);
        getActivity().startActivity(i);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 101 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent();
            i.setClass(getActivity(), ContractsUsActivity.class);
            getActivity().startActivity(i);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void init(View view) {
        AppBarLayout mAppBarLayout = view.findViewById(R.id.appbar);
        mAppBarLayout.setExpanded(true, true);
        view.findViewById(R.id.btn_find_contacts_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_friend_contact);
                // When contact sync is already on, the screen opens at once; otherwise the user is
                // asked first, and only the right-hand button continues.
                if (ContactManager.checkOpenSync(getContext())) {
                    checkPermissionUtil();
                } else {
                    DialogTools.showMessageDialog(getActivity(), R.string.goto_sync_use_from_contact, R.string.not_now,
                            R.string.yes, new MessageDialogFragment.IListener() {
                                @Override
                                public void onClick(DialogFragment fragment, boolean isRight) {
                                    if (isRight) {
                                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_contact_yes);
                                        checkPermissionUtil();
                                        // dismissAllowingStateLoss does not throw if the fragment
                                        // state was already saved when the button is pressed.
                                        fragment.dismissAllowingStateLoss();
                                    } else {
                                        // The "not now" branch only records analytics; the dialog
                                        // is not dismissed in this callback.
                                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_contact_not_now);
                                    }
                                    return;

                                }
                            }, 0, NewMessageDialogFragment.class);
                }
            }
        });


        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_friend);
        // Adapter changes do not resize the RecyclerView itself, which lets it skip remeasuring
        // its own bounds.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new UserListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onVisible() {
        if (!hasShowFirst) {
            hasShowFirst = true;
            doInBackground();
        }
    }

    @Override
    protected void onInvisible() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the caches from calling into an adapter that destory is about to
        // tear down.
        MyGroupCache.getCache(getActivity().getApplicationContext(), getMyUserId()).unregistCallback(mGroupCallback);
        FriendCache.getCache(getActivity().getApplicationContext(), getMyUserId()).unregistCallback(mFriendsCallback);
        // Resetting the flag lets a later onVisible on this instance load and register again.
        hasShowFirst = false;
        if (mAdapter != null) mAdapter.destory();
    }

    /**
     * Starts no thread of its own. It fills the adapter from cache snapshots, then subscribes to
     * later changes.
     */
    protected void doInBackground() {
        // Adds user "1" for every signed-in user except user "1" themselves.
        if (!getMyUserId().equals("1")) mAdapter.addUser("" + 1);

        List<String> group = MyGroupCache.getCache(getContext(), getMyUserId()).getList();
        // The snapshot read above is shown first; later changes reach the adapter through
        // mGroupCallback.
        MyGroupCache.getCache(getContext(), getMyUserId()).registCallback(mGroupCallback);
        // maxGroupCount and the true flag go to the adapter along with the group list for the
        // group section head.
        mAdapter.addGroupHead(maxGroupCount, group, true);
        MyGroupCache.getCache(getContext(), getMyUserId()).hasCreatedGroup();

        List<String> friends = FriendCache.getCache(getContext(), getMyUserId()).getList();
        FriendCache.getCache(getContext(), getMyUserId()).registCallback(mFriendsCallback);
        // The friend section is given a fixed count of 2000 rather than a resource value.
        mAdapter.addFriendHead(2000, friends);
    }

    /**
     * Maps friend-cache changes onto the adapter's user operations. The hasHead flag is ignored,
     * and change or move notices do nothing.
     */
    protected IListCallback<String> mFriendsCallback = new IListCallback<String>() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void add(List<String> data, boolean hasHead) {
            mAdapter.addUser(data);
        }

        @Override
        public void add(String data, boolean hasHead) {
            mAdapter.addUser(data);
        }

        @Override
        public void remove(String data) {
            mAdapter.removeUser(data);
        }

        @Override
        public void clear() {
            mAdapter.clearUser();
        }

        @Override
        public void onItemChange(String data) {

        }

        @Override
        public void onItemMove(String data, int count) {

        }
    };

    /**
     * Same forwarding for the group cache, onto the adapter's group operations; hasCreateGroup
     * does nothing.
     */
    protected MyGroupCache.MyGroupCallback<String> mGroupCallback = new MyGroupCache.MyGroupCallback<String>() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void add(List<String> data, boolean hasHead) {
            mAdapter.addGroup(data);

        }

        @Override
        public void add(String data, boolean hasHead) {
            mAdapter.addGroup(data);

        }

        @Override
        public void remove(String data) {
            mAdapter.removeGroup(data);

        }

        @Override
        public void clear() {
            mAdapter.clearGroup();

        }

        @Override
        public void onItemChange(String data) {

        }

        @Override
        public void onItemMove(String data, int count) {

        }

        @Override
        public void hasCreateGroup(boolean isManager, String headId) {

        }
    };
}
