/*
 * Lists the user ids waiting for an audio slot in a live room. Each row looks the user up by id in
 * YogrterManager's cache to show an avatar and name. Tapping the avatar opens that user's profile,
 * while delete and join post a LiveAudioWaitEvent carrying the uid for listeners of that event.
 */
package com.quadara.elnolin.android.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.MiniUser;
import com.quadara.elnolin.android.live.bean.LiveAudioWaitEvent;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class LiveWaitAdapter extends RecyclerView.Adapter<LiveWaitAdapter.MyHolder> {

    private Context mContext;
    private List<String> mData;

    public LiveWaitAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }
    public void setData(List<String> data){
        // Keeps the caller's list itself rather than a copy, so removeUid later edits that same
        // list.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first match: for ["a","b","c"], removing "b" deletes index 1 and animates
     * that row out, and a uid that is not in the list changes nothing.
     */
    public void removeUid(String uid) {
        if (mData.contains(uid)){
            int position = mData.indexOf(uid);
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_live_wait, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setData.
        return mData ==null ? 0 : mData.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.imgAvatar)
        CustomImageView imgAvatar;
        @BindView(R.id.txtName)
        CustomTextView txtName;
        @BindView(R.id.imgDelete)
        ImageView imgDelete;
        @BindView(R.id.imgJoin)
        CustomTextView imgJoin;
        private String uid;

        public MyHolder(View itemView) {
            super(itemView);
            // Binding must run first, because it fills imgJoin and the other annotated fields used
            // on the next line and in setData.
            ButterKnife.bind(this,itemView);
            imgJoin.setBackground(DrawableUtils.getRoundRectDrawable(mContext, R.dimen
                    .padding_200dp, R.color.primary));
        }
        public void setData(String uid){
            this.uid = uid;
            // The recycled row is cleared before any early return, so an empty uid or an uncached
            // user never shows the previous row's avatar or name.
            imgAvatar.setImageDrawable(null);
            txtName.setText("");
            if (TextUtils.isEmpty(uid)){
                return;
            }
            // Avatar and name come from the local cache only. With no cached user, the views stay
            // empty.
            MiniUser user = YogrterManager.getInstance().getMiniUser(uid);
            if (user == null){
                return;
            }
            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayImage(imgAvatar, user.getAvatar());
            txtName.setText(user.getName());
        }

        /**
         * Each action uses the uid from the last setData call on this holder.
         */
        @OnClick({R.id.imgAvatar, R.id.imgDelete, R.id.imgJoin})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.imgAvatar:
                    ProfileMainActivity.start(mContext, uid);
                    break;
                case R.id.imgDelete:
                    LiveAudioWaitEvent.Build().post(LiveAudioWaitEvent.EVENT_DELETE_AUDIO, uid);
                    break;
                case R.id.imgJoin:
                    LiveAudioWaitEvent.Build().post(LiveAudioWaitEvent.EVENT_JOIN_AUDIO, uid);
                    break;
            }
        }
    }
}
