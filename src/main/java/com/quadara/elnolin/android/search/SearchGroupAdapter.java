/*
 * Extends the nearby-group list with one extra footer row that holds a loading indicator.
 * getItemCount adds that row only while canScroll is set and at least one group exists.
 * getItemViewType marks the row with -1, and onCreateViewHolder builds a LoadingHolder for it and
 * keeps a reference. showLoading remembers the requested state so a rebound footer matches it,
 * while hide/showFootLoading also update the live holder.
 */
package com.quadara.elnolin.android.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.groupnearby.NearByGroupHolder;
import com.quadara.elnolin.android.groupnearby.NearbyGroupListAdapter;
import com.quadara.elnolin.android.post.newpost.BaseHolder;
import com.quadara.elnolin.android.post.newpost.LoadingHolder;

public class SearchGroupAdapter extends NearbyGroupListAdapter {

    private boolean showLoading = true;
    private LoadingHolder footHolder;
    private boolean canScroll = true;

    /**
     * Notifies only on a real change, because flipping this adds or removes the footer row.
     */
    public void setCanScroll(boolean canScroll) {
        if (this.canScroll != canScroll) {
            this.canScroll = canScroll;
            notifyDataSetChanged();
        }
    }

    public void hideFootLoading() {
        showLoading = false;
        if (footHolder != null) {
            footHolder.hide();
        }
    }

    public void showFootLoading() {
        showLoading = true;
        if (footHolder != null) {
            footHolder.show();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the group rows can only be the footer: with 5 groups and canScroll set,
        // position 5 returns -1.
        if (position < super.getItemCount()) {
            return super.getItemViewType(position);
        }
        return -1;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            footHolder = new LoadingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .layout_foot, parent, false));
            return footHolder;
        }
        return new NearByGroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .adapter_item_nearbygroup, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NearByGroupHolder) {
            super.onBindViewHolder(holder, position);
        } else {
            if (!showLoading) {
                ((LoadingHolder) holder).hide();
            } else {
                ((LoadingHolder) holder).show();
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();
        // An empty list gets no footer, so an empty result shows zero rows.
        if (canScroll && size > 0) {
            size++;
        }
        return size;
    }
}
