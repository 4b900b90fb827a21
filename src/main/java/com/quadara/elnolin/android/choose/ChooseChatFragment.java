/*
 * Lists the chats cached for the current user as share targets, for the chat page of the share
 * screen. onViewCreated reads the id of the group being shared and walks MessageListCache's
 * message list. It turns each entry into a UserListAdapter.UserItem and adds them to mLists, the
 * list given to UserChooseListAdapter in init. Most IListCallback methods are left empty, so the
 * list is filled once per view creation and only clear() changes it afterwards.
 */
package com.quadara.elnolin.android.choose;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.matches.UserChooseListAdapter;
import com.quadara.elnolin.android.matches.UserListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseChatFragment extends BaseLazyFragment implements IListCallback<MessageBean> {
    /**
     * Backing list handed to the adapter in init; it is typed Object and holds the UserItem
     * entries built in onViewCreated.
     */
    private List<Object> mLists = new ArrayList<>();
    private UserChooseListAdapter mAdapter;
    /**
     * Id of the group being shared, kept across recreation through onSaveInstanceState under the
     * "groupid" key.
     */
    private String mShareGroupID;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A saved state wins over the arguments, so a recreated fragment keeps the id it had; the
        // arguments come from ChooseUserAdapter.getItem.
        if (savedInstanceState != null) {
            mShareGroupID = savedInstanceState.getString("groupid");
        } else {
            mShareGroupID = getArguments().getString("groupid");
        }
        MessageListCache cache = MessageListCache.getInstance(getContext(), getMyUserId());
        List<MessageBean> beans = cache.getMessageList();
        // With no cached list nothing is added and the page stays empty.
        if (beans != null) {
            List<UserListAdapter.UserItem> list = new ArrayList<>();
            for (MessageBean bean : beans) {
                // Direct chats are always offered, while group chats are filtered against the
                // shared group id.
                if (bean.isGroup()) {
                    // The group being shared is not offered as a target
                    if (!bean.getID().equals(mShareGroupID)) {
                        UserListAdapter.UserItem item = new UserListAdapter.UserItem();
                        item.id = bean.getID();
                        item.isGroup = true;
                        list.add(item);
                    }
                } else {
                    UserListAdapter.UserItem item = new UserListAdapter.UserItem();
                    item.id = bean.getID();
                    item.isGroup = false;
                    list.add(item);
                }
            }
            mLists.addAll(list);
            // mAdapter is created in init, which must have run by this point or there is no
            // adapter to notify.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void init(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler_friend);
        recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        mAdapter = new UserChooseListAdapter();
        mAdapter.setList(mLists);
        recycler.setAdapter(mAdapter);
        recycler.setVisibility(View.VISIBLE);
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked for null because init may never have run if no view was created.
        if (mAdapter != null) {
            mAdapter.destory();
        }
    }

    @Override
    public void onItemChange(MessageBean changeValue) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("groupid", mShareGroupID);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemMove(MessageBean moveValue, int position) {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void onLoading(boolean isLoading) {

    }

    @Override
    public void add(MessageBean addValue, boolean buildIndex) {

    }

    @Override
    public void remove(MessageBean removeValue) {

    }

    @Override
    public void add(List<MessageBean> addValue, boolean buildIndex) {

    }

    @Override
    public void clear() {
        // Empties the list the adapter reads and refreshes it, so no rows show until onViewCreated
        // fills it again.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
    }
}
