/*
 * Adapter over User entries that reports zero items, so RecyclerView never asks it to create or
 * bind a holder; the view type comes from the default implementation.
 */
package com.ixsatro.recycleradapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixsatro.model.User;

public class HomeFocusAdapter extends BaseRecyclerAdapter<User, RecyclerView.ViewHolder> {

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

}
