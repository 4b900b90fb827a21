/*
 * Shows at most the first three fans of a TopFans list as avatars in a RecyclerView, each of the
 * three positions with its own circular background color. setMap swaps in a new list and redraws.
 * getItemCount caps the count at three, so onBindViewHolder only sees positions 0 to 2. Each
 * holder keeps the uid of the fan it last bound, so a tap on the avatar opens that person's
 * profile screen unless the local people database reports the uid as a system account.
 */
package com.quadara.elnolin.android.profile;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;
import com.quadara.elnolin.commons.http.entity.profile.TopFans;

import java.util.List;

public class ProfileFansAdapter extends CustomRecycleAdapter {

    /**
     * May be null until setMap runs; getItemCount treats null as an empty list.
     */
    public List<TopFans> mFansList;

    public ProfileFansAdapter(Context context) {
        super(context);
    }

    public void setMap(List<TopFans> mFansList) {
        this.mFansList = mFansList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            Holder fansHolder = (Holder) holder;
            TopFans user = mFansList.get(position);
            // String concatenation turns whatever getUid returns into the text form that
            // checkIsSystem and startProfileScreen take.
            fansHolder.uid = user.getUid() + "";
            fansHolder.imgFans.setUrl(user.getAvatar());

            // Only three branches are needed because getItemCount never exceeds three. Each
            // reachable position sets a background, so a recycled holder never keeps the previous
            // row's color.
            if (position == 0) {
                fansHolder.imgFans.setBackground(DrawableColorUtil
                        .getCircleColorDrawable(mContext, R.color.fans1));
            } else if (position == 1) {
                fansHolder.imgFans.setBackground(DrawableColorUtil
                        .getCircleColorDrawable(mContext, R.color.fans2));
            } else if (position == 2) {
                fansHolder.imgFans.setBackground(DrawableColorUtil
                        .getCircleColorDrawable(mContext, R.color.fans3));
            }
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_profile_fan,
                parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        if (mFansList == null) {
            return 0;
        }
        // Example: a list of 5 fans shows 3 avatars, and a list of 2 shows 2.
        if (mFansList.size() > 3) {
            return 3;
        } else {
            return mFansList.size();
        }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AvatarImageView imgFans;
        private String uid;

        public Holder(View view) {
            super(view);
            imgFans = (AvatarImageView) view.findViewById(R.id.avatar_image);
            imgFans.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // uid is the value from the most recent bind of this holder, and the database is
            // checked on each click.
            boolean iSystem = PeopleDBHelper.getInstance(mContext).checkIsSystem(uid);
            if (!iSystem) {
                ProfileScreenActivity.startProfileScreen(mContext, uid);
            }
        }
    }

}
