/*
 * Lazily loaded list of conversations fed by MessageListCache for the signed-in user. On first
 * visibility it copies the cache's current list into the adapter and registers itself as the
 * cache's callback. From then on, the callback methods keep the adapter and the empty-state view
 * in step. Beans arriving through callbacks are shown only when they have been sent or are group
 * chats, and a changed bean that no longer qualifies is removed.
 */
package com.quadara.elnolin.android.matches;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseLazyFragment implements IListCallback<MessageBean> {

    protected View mEmptyLinear;
    protected RecyclerView mRecyclerView;
    protected MessageListAdapter mAdapter;
    public boolean hasShowFirst;

    @Override
    protected void init(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_message);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new MessageListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Any delete view is cleared as soon as a drag starts, the same as in onInvisible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mAdapter != null) {
                        mAdapter.clearDeleteView();
                    }
                }
            }
        });
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyLinear = view.findViewById(R.id.empty_messages);
    }

    @Override
    protected void onInvisible() {
        if (mAdapter != null) {
            mAdapter.clearDeleteView();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_messages;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the fragment resumes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the scroll listener goes with the view; the adapter and the cache registration last
        // until onDestroy.
        if (mRecyclerView != null) mRecyclerView.clearOnScrollListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the cache from calling back into this fragment after it is
        // destroyed.
        MessageListCache.getInstance(getContext().getApplicationContext(), getMyUserId()).unregistCallback(MessageFragment.this);
        if (mAdapter != null) {
            mAdapter.destory();
        }
    }

    @Override
    protected void onVisible() {
        if (!hasShowFirst) {
            // The initial snapshot goes to setData without the sent-or-group filter that callback
            // additions apply.
            List<MessageBean> beans = MessageListCache.getInstance(getContext().getApplicationContext(), getMyUserId()).getMessageList();
            mAdapter.setData(beans);
            // The empty view is only ever shown here, never hidden; add hides it once a qualifying
            // bean arrives.
            if (beans == null || beans.size() <= 0) {
                mEmptyLinear.setVisibility(View.VISIBLE);
            }
            MessageListCache.getInstance(getContext().getApplicationContext(), getMyUserId()).registCallback(MessageFragment.this);
            hasShowFirst = true;

        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Loading state is forwarded only when the host is MainScreenActivity; otherwise it is
        // dropped.
        if (getActivity() != null && getActivity() instanceof MainScreenActivity) {
            ((MainScreenActivity) getActivity()).setLoadMessage(isLoading);

        }
    }

    @Override
    public void add(List<MessageBean> data, boolean hasHead) {
        // For example, given three beans where one was sent, one is a group and one is neither,
        // two reach the adapter. If none qualify, neither the adapter nor the empty view changes.
        List<MessageBean> list = new ArrayList<>();
        for (MessageBean messageBean : data) {
            if (messageBean.isHasSend() || messageBean.isGroup()) {
                list.add(messageBean);
            }
        }
        if (list.size() > 0) {
            mAdapter.add(list, hasHead);
            mEmptyLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void add(MessageBean data, boolean hasHead) {
        if (data.isHasSend() || data.isGroup()) {
            mEmptyLinear.setVisibility(View.GONE);
            mAdapter.add(data, hasHead);
        }
    }

    @Override
    public void remove(MessageBean data) {
        mAdapter.remove(data);
        // The empty view comes back when the last row is removed.
        if (mAdapter.getItemCount() == 0) {
            mEmptyLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clear() {
        mAdapter.clear();
        // Clearing always shows the empty view.
        mEmptyLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemChange(MessageBean data) {
        // not send/receive msg,we should not shown in messagelist;
        if (data.isHasSend() || data.isGroup()) {
            mAdapter.onItemChange(data);
        } else {
            // A bean that stops qualifying is taken out rather than updated, with the same
            // empty-view check as remove.
            mAdapter.remove(data);
            if (mAdapter.getItemCount() == 0) {
                mEmptyLinear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemMove(MessageBean data, int count) {
        mAdapter.onItemMove(data, count);
    }


}
