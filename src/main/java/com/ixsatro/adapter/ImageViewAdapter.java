/*
 * Shows a row of round head images for a list of Extend entries in a RecyclerView. Each entry
 * wraps an XmppUser whose head image is loaded through the app manager singleton's image callback.
 * The adapter copies the constructor list into its own list, which then changes only through
 * addUser, addUsers, removeUser and clear. Each of these sends the matching notification, so
 * RecyclerView updates just the affected items. Each ViewHolder remembers the Extend bound to it
 * and passes it to the ItemOnClick listener when its image is tapped.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.XmppUser;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ViewHolder> {


    /**
     * The adapter's own list: the constructor copies the caller's elements, so later changes to
     * the caller's list do not reach it.
     */
    private List<Extend> items=new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;
    private  Request mRequest;

    public  interface  ItemOnClick{

        void  itemClick(Extend extend);
    };
    private ItemOnClick mListener;


    /**
     * The click listener is attached once when the holder is created, while extend is replaced on
     * every bind, so a tap always reports the item currently shown.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView imageView;
        Extend extend;
        ItemOnClick itemOnClick;
        ImageView iv_member;

        public ViewHolder(View itemView,ItemOnClick itemOnClick) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
            imageView.setOnClickListener(this);
            this.itemOnClick=itemOnClick;
        }

        public void setExtend(Extend extend) {
            this.extend = extend;
        }

        @Override
        public void onClick(View v) {


            // With no listener supplied, taps do nothing.
            if(itemOnClick!=null){
                itemOnClick.itemClick(extend);
            }
        }
    }


    public ImageViewAdapter(List<Extend> items, Request request, Context context, ItemOnClick listener) {


        // A null or empty list leaves the adapter empty.
        if (items != null&&items.size()>0) {
            this.items.addAll(items);
        }
        mRequest=request;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mListener=listener;

    }

    public void addUser(Extend user) {
        if(items==null){
            items = new ArrayList<>();
        }
        // Duplicates are rejected through equals. Because the user was absent, indexOf finds the
        // new entry at the old size, and that index is the one notified.
        if (!items.contains(user)) {
            items.add(user);
            notifyItemInserted(items.indexOf(user));
        }
    }

    public void addUsers(List<Extend> listUser) {
        if (listUser != null&&listUser.size()>0) {
            // The start index is taken before addAll; for example, 3 existing items plus 2 new
            // ones gives notifyItemRangeInserted(3, 2). Unlike addUser, this does not skip
            // duplicates.
            int positionStart = items.size();
            items.addAll(listUser);
            notifyItemRangeInserted(positionStart, listUser.size());
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeUser(Extend user) {
        if (items != null) {
            // Removes the first equal entry only; a user who is not in the list is ignored.
            int index = items.indexOf(user);
            if (index >= 0) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_head, null);
        return new ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The 1dp white border is set again on every bind, whether the holder is new or recycled.
        holder.imageView.setBorderWidth(AndroidUtils.dip2px(context,1));
        holder.imageView.setBorderColor(Color.WHITE);
        holder.imageView.setHaveBorder(true);
        Extend user = items.get(position);
        holder.setExtend(user);
        XmppUser xmppUser = user.getUser();
        SytaviaAPPManager.getInstance().getCallback().displayImage(holder.imageView,xmppUser.getHeadimg(),1,3);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void getMenber(String suserid, final ImageView iv_member) {
        mRequest.loadDetailInfo(suserid, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult userResult) {

                if (userResult.isSuccess() && userResult.getResult_data() != null) {
                    String verified_anchor = userResult.getResult_data().getVerified_anchor();
                    if (verified_anchor != null && "1".equals(verified_anchor)) {
                        Log.e("gggggg", "onPostExecute: q" + verified_anchor);
                        iv_member.setVisibility(View.VISIBLE);
                    } else {
                        iv_member.setVisibility(View.GONE);
                    }
                }
            }
        });

    }


    @Override
    public long getItemId(int position) {
        return position;
    }
}
