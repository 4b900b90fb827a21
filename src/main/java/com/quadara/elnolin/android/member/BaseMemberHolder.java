/*
 * Binds one member row: it shows the avatar and name, keeps the member's id and name for
 * subclasses, and opens that member's profile when the row or the avatar is tapped. The
 * constructor finds the views and makes this holder their click listener. setUserInfo must run
 * before a click, or the profile screen gets a null id. The window attach and detach hooks are
 * left empty.
 */
package com.quadara.elnolin.android.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.IViewHoderInterface;
import com.quadara.elnolin.android.post.newpost.BaseHolder;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

public class BaseMemberHolder extends BaseHolder implements View.OnClickListener, IViewHoderInterface {
    private AvatarImageView avatar;

    private String profileImage;
    protected CustomTextView txtName;
    private String id;
    private String name;
    protected Context mContext;
    protected int maxWidth;

    public BaseMemberHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Row width left after three margins and one avatar. For example, a 1080 px display with a
        // 16 px margin and a 48 px avatar gives 1080 - 48 - 48 = 984.
        maxWidth = UtilsFactory.tools().getDisplaySize().x - mContext.getResources().getDimensionPixelSize(R.dimen.margin) * 3 - mContext.getResources().getDimensionPixelSize(R.dimen.avatar_height);
        avatar = (AvatarImageView) itemView.findViewById(R.id.img_avatar);
        txtName = (CustomTextView) itemView.findViewById(R.id.txt_name);
        avatar.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setUserInfo(String profileImage, String name, String id) {
        this.id = id;
        this.name = name;
        if (!TextUtils.isEmpty(profileImage)) {
            // A recycled holder skips reloading when the same URL is bound again.
            if (!profileImage.equals(this.profileImage)) {
                this.profileImage = profileImage;
                Logger.e("jdoegetURL=" + profileImage);
                avatar.setUrl(profileImage);
            }
        } else {
            // Clearing the remembered URL means the next non-empty URL always loads, even if it
            // equals the one shown before the clear.
            avatar.setImageBitmap(null);
            this.profileImage = null;
        }
        txtName.setText(name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void onClick(View view) {
        // Uses the id from the last setUserInfo call. The avatar, the whole row and any subclass
        // that falls back to super all come here.
        ProfileMainActivity.start(mContext, id);
    }

    @Override
    public void onViewAttachedToWindow(Object data) {

    }

    @Override
    public void onViewDetachedFromWindow(Object data) {

    }
}
