/*
 * Keeps a lazily created list of group beans and turns each one into a NearByGroupHolder row. add
 * puts one bean at the top or the end, or appends a whole list, sending an insert notice per item.
 * clear empties the list, and binding passes each bean's fields to the holder's two setters.
 */
package com.quadara.elnolin.android.groupnearby;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.group.GroupInfoBean;

import com.quadara.elnolin.android.R;

import java.util.ArrayList;
import java.util.List;

public class NearbyGroupListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private List<GroupInfoBean> mLists;

    public void add(GroupInfoBean group, boolean isPosst) {
        if (mLists == null) {
            mLists = new ArrayList<>();
        }

        // When isPosst is true the item goes first; otherwise it goes at the end. With three
        // items, appending inserts at index 3 and notifies position 3 (size 4 minus 1).
        int position = isPosst ? 0 : mLists.size();
        mLists.add(position, group);
        position = isPosst ? 0 : mLists.size() - 1;
        notifyItemInserted(position);
    }

    public void add(List<GroupInfoBean> list, boolean isPost) {
        if (mLists == null) {
            mLists = new ArrayList<>();
        }

        // Items are appended one at a time in list order, and each gets its own insert notice for
        // its new last index.
        if (list != null) {
            for (GroupInfoBean group : list) {
                mLists.add(group);
                notifyItemInserted(mLists.size() - 1);
            }
        }
    }

    public void clear() {
        if (mLists != null) {
            mLists.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // Before the first add, the list is still null and the adapter reports zero rows.
        return mLists != null ? mLists.size() : 0;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        NearByGroupHolder holder = new NearByGroupHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_item_nearbygroup,
                        parent, false));
        // Because of this unchecked cast, T must be a type that NearByGroupHolder fits, since
        // every row built here is that holder.
        return (T) holder;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        NearByGroupHolder groupHolder = (NearByGroupHolder) holder;
        GroupInfoBean group = mLists.get(position);
        groupHolder.setGroupInfo(group.getGroup_id(), group.getName(), group.getImageurl());
        // A null member list counts as 0 members, and a member limit of 0 is shown as 50. So a
        // group with 12 members and no limit reads 12 of 50.
        groupHolder.setGroupDetail(
                group.getContent(),
                group.getPOI(),
                group.getDistance(),
                group.getMembers() != null ? group.getMembers().size() : 0,
                group.getMember_limit() == 0 ? 50 : group.getMember_limit()
        );
    }
}
