/*
 * Binds each setting from the given list to the mfun_item_me_setting layout, loads its icon with
 * Glide and reports taps by position to one listener. The red-dot flag is the adapter's only
 * switchable display state. setShowRedDot refreshes the whole list when the flag changes, and each
 * bind decides per row whether the dot shows.
 */
package com.mirotor.mfun.sdk.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirotor.mfun.sdk.R;
import com.quadara.mfun.proto.config.MeSettingOuterClass;

import java.util.List;

/**
 * The server-defined rows of the "me" tab: icon and title, with a red dot on the notification row
 * (in-app link whose host is Notification) while there are unseen notices. The list is kept, not
 * copied.
 */
public class MeDyNamicAdapter extends RecyclerView.Adapter<MeDyNamicAdapter.MyHolder> {

    public interface OnClickerListener {
        void onclick(int position);
    }

    private final List<MeSettingOuterClass.MeSetting> mData;
    private final Context mContext;
    /**
     * May stay null; taps are then ignored.
     */
    private OnClickerListener mListener;
    private boolean mShowRedDot;

    public MeDyNamicAdapter(List<MeSettingOuterClass.MeSetting> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setOnClickListener(OnClickerListener listener) {
        mListener = listener;
    }

    public void setShowRedDot(boolean show) {
        // An unchanged value causes no refresh.
        if (mShowRedDot != show) {
            mShowRedDot = show;
            notifyDataSetChanged();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtTitle;
        View redDot;

        MyHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.img_icon);
            txtTitle = view.findViewById(R.id.txt_title);
            redDot = view.findViewById(R.id.red_dot);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.mfun_item_me_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        MeSettingOuterClass.MeSetting item = mData.get(position);
        holder.txtTitle.setText(item.getTitle());
        // An empty icon clears any pending Glide load and the old image, so a reused holder does
        // not keep the icon of a row bound earlier.
        if (!TextUtils.isEmpty(item.getIcon())) {
            Glide.with(mContext).load(item.getIcon()).into(holder.imgIcon);
        } else {
            Glide.with(mContext).clear(holder.imgIcon);
            holder.imgIcon.setImageDrawable(null);
        }
        // A row counts as the notification row only with type 1, a non-empty link and a host equal
        // to Notification in any letter case. For example, a link whose host is NOTIFICATION
        // matches, while a link with no host gives a null host and does not.
        boolean isNotification = item.getType() == 1 && !TextUtils.isEmpty(item.getLink())
                && "Notification".equalsIgnoreCase(Uri.parse(item.getLink()).getHost());
        holder.redDot.setVisibility(mShowRedDot && isNotification ? View.VISIBLE : View.GONE);
        // A new listener per bind carries the position the row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onclick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
