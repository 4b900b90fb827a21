/*
 * Lists administrators for a ListView, each an Extend wrapping an XmppUser, and shows name,
 * signature, head image, status badge, sex icon and level badge through a data-binding layout. The
 * caller supplies the list at construction or through notifyData, which replaces the list and
 * redraws. A row's delete button only reports that row's position to the OnMoveListener set
 * through setRemoveListener. The adapter does not remove the entry itself; the listener has to
 * change the list and call notifyData.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.XmppUser;
import com.ixsatro.R;
import com.ixsatro.databinding.DialogManagerItemBinding;
import com.ixsatro.tools.PublicUtil;

import java.util.List;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public class ManagerSlideViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the caller's list directly; it must be non-null because getCount calls size on it.
     */
    private List<Extend> admins;
    private Affiliation mAffiliation;

    private OnMoveListener onMoveListener;

    public ManagerSlideViewAdapter(Context context, List<Extend> senList) {
        inflater = LayoutInflater.from(context);
        this.admins = senList;
    }

    public void setRemoveListener(OnMoveListener removeListener) {
        this.onMoveListener = removeListener;
    }

    @Override
    public int getCount() {
        return admins.size();
    }

    @Override
    public Object getItem(int position) {
        return admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        final XmppUser xmppUser = admins.get(position).getUser();
        Log.i("xmpp", "getView: " + xmppUser.toString());

        if (view == null) {
            holder = new ViewHolder();
            // The binding is kept in the holder, so recycled rows reach their views without
            // lookups.
            DialogManagerItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_manager_item, null, false);
            holder.itemBinding = binding;
            view = binding.getRoot();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.itemBinding.tvName.setText(xmppUser.getNick());
        holder.itemBinding.tvContent.setText(xmppUser.getSignature());
        PublicUtil.loadImageHead(holder.itemBinding.ivHead, xmppUser.getHeadimg());

        // The status badge shows only when the status is exactly "1"; both branches are needed to
        // reset recycled rows.
        if (!"1".equals(xmppUser.getStatus())) {
            holder.itemBinding.ivAuth.setVisibility(View.GONE);
        } else {
            holder.itemBinding.ivAuth.setVisibility(View.VISIBLE);
        }

        if ("1".equals(xmppUser.getSex())) {
            holder.itemBinding.ivSex.setImageResource(R.drawable.icon_male);
        } else {
            holder.itemBinding.ivSex.setImageResource(R.drawable.icon_female);
        }
        // An empty level defaults to "1". The value must be an integer string for Integer.valueOf,
        // and the bands match HomeSearchAdapter's; for example, "45" gets grade_40.
        String level = xmppUser.getLevel();
        if (TextUtils.isEmpty(level)) {
            level = "1";
        }
        holder.itemBinding.tvLevel.setText(level);

        int num = Integer.valueOf(level);
        if (num >= 70) {
            holder.itemBinding.tvLevel.setBackgroundResource(R.drawable.user_center_grade_70);
        } else if (num >= 40) {
            holder.itemBinding.tvLevel.setBackgroundResource(R.drawable.user_center_grade_40);
        } else if (num >= 20) {
            holder.itemBinding.tvLevel.setBackgroundResource(R.drawable.user_center_grade_20);
        } else {
            holder.itemBinding.tvLevel.setBackgroundResource(R.drawable.user_center_grade_3);
        }

        // A new listener on each bind captures this row's current position, so a recycled view
        // reports the right index. Nothing happens if no listener is set.
        holder.itemBinding.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoveListener != null) {
                    onMoveListener.onRemoveItem(position);
                }
            }
        });
        return view;
    }

    public void notifyData(List<Extend> admins) {
        this.admins = admins;
        notifyDataSetChanged();
    }


    class ViewHolder {
        DialogManagerItemBinding itemBinding;
    }

    //设置删除的接口
    public interface OnMoveListener {
        /**
         * Receives the adapter position of the row whose delete button was tapped.
         */
        void onRemoveItem(int position);
    }
}
