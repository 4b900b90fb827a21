package com.quadara.elnolin.android.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.base.BaseCloseableAdapter;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.chatholder.BaseChatHolder;
import com.quadara.elnolin.android.chatholder.ChatHolderCreater;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list of one conversation, oldest first, fed by the fragment's ChatListCache callbacks.
 * View types and holders come from ChatHolderCreater. A row shows its date only when it is far
 * enough from the row above, so inserting or removing a row also rebinds the row below it.
 */
public class ChatNewAdapter extends BaseCloseableAdapter<BaseChatHolder> {
    private List<ChatEntity> mList = new ArrayList<>();
    private boolean isGroup;
    private Context mContext;
    private RecyclerView mRecyclerView;

    public ChatNewAdapter(boolean isGroup, Context context) {
        this.isGroup = isGroup;
        this.mContext = context;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public BaseChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ChatHolderCreater.getInstance().createViewHolder(parent, viewType, isGroup, mContext);
    }

    @Override
    public void onBindViewHolder(BaseChatHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setChatEntity(mList, position);
    }

    @Override
    public int getItemViewType(int position) {
        return ChatHolderCreater.getInstance().getChatType(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * toTop puts the batch, in its own order, before the first row (older history); otherwise it
     * goes after the last row. For example [a, b] added to top of [x] gives [a, b, x].
     */
    public void add(List<ChatEntity> entities, boolean toTop) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        if (toTop) {
            mList.addAll(0, entities);
            notifyItemRangeInserted(0, entities.size());
            // the old first row now has a row above it, so its date may hide
            if (mList.size() > entities.size()) {
                notifyItemChanged(entities.size());
            }
        } else {
            int start = mList.size();
            mList.addAll(entities);
            notifyItemRangeInserted(start, entities.size());
        }
    }

    public void add(ChatEntity entity, boolean toTop) {
        if (toTop) {
            mList.add(0, entity);
            notifyItemInserted(0);
            if (mList.size() > 1) {
                notifyItemChanged(1);
            }
        } else {
            mList.add(entity);
            notifyItemInserted(mList.size() - 1);
        }
    }

    /**
     * A change for an entity not in the list is ignored. A row on screen is rebound in place, so
     * sending and read marks change without the item change animation.
     */
    public void onItemChange(ChatEntity entity) {
        int position = mList.indexOf(entity);
        if (position < 0) {
            return;
        }
        RecyclerView.ViewHolder holder = mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof BaseChatHolder) {
            ((BaseChatHolder) holder).setChatEntity(mList, position);
        } else {
            notifyItemChanged(position);
        }
    }

    public void remove(ChatEntity entity) {
        int position = mList.indexOf(entity);
        if (position >= 0) {
            mList.remove(position);
            notifyItemRemoved(position);
            // the row below now follows a different row
            if (position < mList.size()) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Called when the cache was emptied.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Called before the fragment switches to another conversation.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void destory() {
        mRecyclerView = null;
        super.destory();
    }
}
