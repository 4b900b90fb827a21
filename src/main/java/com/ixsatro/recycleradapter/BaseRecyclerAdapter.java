/*
 * Generic adapter base that holds the data list and routes clicks and long clicks on item views to
 * listener objects. Subclasses call setOnclick or setOnLongClick while binding. These store the
 * position in a view tag under a dedicated id and register this adapter as the handler. onClick
 * and onLongClick then read the tag back and pass the view and position to the listener set
 * through setOnItemClickListener or setOnItemLongClickListener.
 */
package com.ixsatro.recycleradapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatro.R;
import com.ixsatro.holder.MyOnItemClickListener;
import com.ixsatro.holder.MyOnLongItemClickListener;

import java.util.List;

public abstract class BaseRecyclerAdapter<D, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Read by subclasses when binding and counting; stays null when the no-argument constructor is
     * used.
     */
    protected List<D> mDatas;
    private MyOnItemClickListener mLlistener;
    private MyOnLongItemClickListener mLongLlistener;

    public BaseRecyclerAdapter(List<D> datas) {
        mDatas = datas;
    }

    public BaseRecyclerAdapter() {
    }

    /**
     * Must run on every bind, because a recycled view otherwise keeps the position tag of the item
     * it showed before.
     */
    public void setOnclick(View item, int position) {
        item.setTag(R.id.item_click, position);
        item.setOnClickListener(this);
    }

    public void setOnLongClick(View item, int position) {
        item.setTag(R.id.item_long_click, position);
        item.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Requires the tag written by setOnclick; the tag is read before the listener check, even
        // when no listener is set.
        int position = (Integer) v.getTag(R.id.item_click);
        if (mLlistener != null) {
            mLlistener.OnItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag(R.id.item_long_click);
        if (mLongLlistener != null) {
            return mLongLlistener.OnLongItemClick(v, position);
        }
        // With no listener the long click is reported as not handled.
        return false;
    }

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    public void setOnItemClickListener(MyOnItemClickListener listener) {
        mLlistener = listener;
    }

    public void setOnItemLongClickListener(MyOnLongItemClickListener listener) {
        mLongLlistener = listener;
    }


    /**
     * Takes the given list reference itself and redraws all rows.
     */
    public void refreshData(List<D> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }


}
