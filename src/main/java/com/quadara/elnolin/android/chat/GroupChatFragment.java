/*
 * Shows one conversation's messages in a vertical list fed by a ChatListCache, which calls back
 * into the fragment through the IListCallback methods to add, change, remove or clear rows in a
 * single shared ChatNewAdapter. setUid needs the views from onCreateView and must run before
 * onStart, which starts the cache that setUid creates. Scrolling drives loading: reaching the
 * first item pulls older entries, and resting at the bottom restarts the cache and zeroes the
 * conversation's unread count and notify flag in MessageListCache. onStop clears that unread state
 * again, and onDestroyView releases the adapter, listeners, pending callbacks and cache.
 */
package com.quadara.elnolin.android.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.matches.MessageBean;

import java.util.List;

public class GroupChatFragment extends BaseFragment implements IListCallback<ChatEntity> {

    private RecyclerView mRecyclerView;
    /**
     * Posts the delayed empty-view check; onDestroyView drops anything still pending.
     */
    private Handler mHandler = new Handler();
    protected ChatListCache mListCache;
    private View mEmptyView;
    protected TextView mUnreadText;
    /**
     * Unread count read when the conversation is set; it sizes the first load, drives the banner,
     * and drops to 0 once the list reaches its first item.
     */
    protected int unReadNumber;
    protected ChatNewAdapter mInstanceAdapter;

    /**
     * Creates the adapter on first use, so the views and the cache callbacks always work on the
     * same instance.
     */
    protected ChatNewAdapter getAdapter() {
        if (mInstanceAdapter == null) {
            mInstanceAdapter = new ChatNewAdapter(true, getContext());
        }
        return mInstanceAdapter;
    }

    protected String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        mEmptyView = view.findViewById(R.id.empty_chat);
        mUnreadText = view.findViewById(R.id.txt_unread);
        // Tapping the unread banner jumps to the top and asks the cache for more history, then
        // stops the cache; onScrollStop starts it again once the list rests at the bottom.
        mUnreadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollTop();
                mUnreadText.setVisibility(View.GONE);
                if(mListCache.hasMore()) {
                    mListCache.loadMore(0);
                    mListCache.stop();
                }
            }
        });
        // After 2000 ms the placeholder is shown only if nothing has arrived; add() hides it
        // earlier as soon as entries come in.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getAdapter().getItemCount() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else { mEmptyView.setVisibility(View.GONE);}
            }
        }, 2000);
        mRecyclerView = view.findViewById(R.id.recycler_chat);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(getAdapter());
        getAdapter().setRecyclerView(mRecyclerView);
        // The host activity must be a BaseActivity, because dragging closes the soft keyboard
        // through it. Coming to rest reruns onScrollStop, so paging and unread clearing follow the
        // user's position.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((BaseActivity) getActivity()).hideInputMethod();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollStop();
                }
            }
        });

        return view;
    }

    /**
     * Returns true when the list is empty or its last item is visible. With 20 items, a last
     * visible position of 19 counts as the bottom, and 18 does not.
     */
    public boolean isScrollBottom() {
        if (mInstanceAdapter.getItemCount() <= 0) {
            return true;
        } else if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() == mInstanceAdapter.getItemCount() - 1 ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Jumps to the last item, then runs onScrollStop, so the new position restarts the cache and
     * clears the unread state.
     */
    public void scrollBottom() {
        if (getAdapter().getItemCount() >= 0 && mRecyclerView != null) {
            mRecyclerView.getLayoutManager().scrollToPosition(getAdapter().getItemCount() - 1);
        }
        onScrollStop();
    }

    public void scrollTop() {
        if (getAdapter().getItemCount() >= 0 && mRecyclerView != null) {
            mRecyclerView.getLayoutManager().scrollToPosition(0);
            onScrollStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("uid", uid);
        super.onSaveInstanceState(outState);
    }

    /**
     * Switches the fragment to a conversation. Any previous cache is released and the adapter
     * emptied first, so old messages don't mix in. A new cache is then created, registered with
     * this fragment as its callback, and asked to load with the unread count.
     */
    public void setUid(String uid) {
        if(mListCache != null){
            ChatListCache.clearChatCache(mListCache);
            getAdapter().clearData();
        }
        this.uid = uid;
        mListCache = ChatListCache.createChatCache(getContext(), uid, getMyUserId(), true);
        mListCache.registCallback(this);
        // The count comes from the conversation-list entry; with no entry it is 0.
        MessageBean bean = MessageListCache.getInstance(getContext(), getMyUserIdNotNull()).get(uid);
        if(bean != null) {
            unReadNumber =  bean.getUnReadNumber();
        } else {
            unReadNumber = 0;
        }
        mListCache.loadMore(unReadNumber);
        scrollBottom();
        // more unread messages than one page of the cache
        if(unReadNumber > 15) {
            // For example, 16 unread shows the banner with 16, while 15 leaves it hidden.
            mUnreadText.setVisibility(View.VISIBLE);
            mUnreadText.setText(getString(R.string.chat_unread_text, unReadNumber));
        }
    }


    /**
     * Runs after every scroll rest and every explicit jump. At the bottom it restarts the cache
     * and marks the conversation read, saving the list entry only when the unread count or the
     * notify flag actually changed. At the first item it hides the banner and pulls older entries
     * while the cache has more.
     */
    private void onScrollStop() {
        if(isScrollBottom()){
            if(mListCache != null){
                mListCache.start();
            }
            boolean save = false;
            MessageBean bean = MessageListCache.getInstance(getActivity(), getMyUserId()).get(uid);
            if (bean != null) {
                if (bean.getUnReadNumber() > 0) {
                    bean.setUnReadNumber(0);
                    save = true;
                }
                if (bean.isShowNotify()) {
                    bean.setShowNotify(false);
                    save = true;
                }
                if (save) {
                    MessageListCache.getInstance(getActivity(), getMyUserId()).itemChange(bean);
                }
            }
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() == 0){
            if(unReadNumber > 0) {
                //position 0 ->first scroll down
                mUnreadText.setVisibility(View.GONE);
                unReadNumber = 0;
            }
            if (mListCache.hasMore()) {
                mListCache.loadMore(0);
            }
        }
    }

    @Override
    public void add(List<ChatEntity> entities, boolean toTop) {
        getAdapter().add(entities, toTop);
        mEmptyView.setVisibility(View.GONE);
        if(!toTop && getAdapter().getItemCount() == entities.size() && entities.size() != 0){
            mRecyclerView.scrollToPosition(getAdapter().getItemCount() - 1);
            MessageBean bean = MessageListCache.getInstance(getActivity(), getMyUserId()).get(uid);
            if(bean != null) {
                bean.setUnReadNumber(0);
                bean.setShowNotify(false);
                MessageListCache.getInstance(getActivity(), getMyUserId()).itemChange(bean);
            }
        }
    }

    @Override
    public void add(ChatEntity entity, boolean toTop) {
        mEmptyView.setVisibility(View.GONE);
        getAdapter().add(entity, toTop);
        if(!toTop && ((entity.isSend()) || ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() >= mInstanceAdapter.getItemCount() - 2 )){
            mRecyclerView.scrollToPosition(getAdapter().getItemCount() - 1);
            MessageBean bean = MessageListCache.getInstance(getActivity(), getMyUserId()).get(uid);
            if(bean != null) {
                bean.setUnReadNumber(0);
                bean.setShowNotify(false);
                MessageListCache.getInstance(getActivity(), getMyUserId()).itemChange(bean);
            }
        }
    }

    @Override
    public void onItemChange(ChatEntity entity) {
        getAdapter().onItemChange(entity);
    }

    @Override
    public void remove(ChatEntity entity) {
        getAdapter().remove(entity);
    }

    @Override
    public void clear() {
        getAdapter().reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getAdapter() != null) {
            getAdapter().destory();
        }
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mListCache != null) {
            ChatListCache.clearChatCache(mListCache);
            mListCache = null;
        }
    }

    public void checkUnRead() {

    }

    public int getWarning() {
        return R.string.no_chat_yet;
    }

    @Override
    public void onLoading(boolean loading) {

    }

    @Override
    public void onItemMove(ChatEntity entity, int toPosition) {

    }


    @Override
    public void onStart() {
        super.onStart();
        mListCache.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mListCache.stop();
        boolean save = false;
        MessageBean bean = MessageListCache.getInstance(getActivity(), getMyUserId()).get(uid);
        if (bean != null) {
            if (bean.getUnReadNumber() > 0) {
                bean.setUnReadNumber(0);
                save = true;
            }
            if (bean.isShowNotify()) {
                bean.setShowNotify(false);
                save = true;
            }
            if (save) {
                MessageListCache.getInstance(getActivity(), getMyUserId()).itemChange(bean);
            }
        }
    }
}
