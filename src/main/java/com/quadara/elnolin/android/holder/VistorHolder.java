/*
 * Renders a person's avatar, name and distance as a list row; the following, search, post-cool and
 * visitor lists all use it. The constructor finds the views, hides the follow button and age
 * badge, and makes a tap on the row open the profile of the inherited uid. onPeopleChange fills
 * the views from a Profile.Extend on each bind.
 */
package com.quadara.elnolin.android.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseHolder;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class VistorHolder extends BaseHolder {

    private TextView title;
    private TextView detail;
    private ImageView likeButton;
    private ImageView icon;
    private TextView age;
    /**
     * Holds the followed flag from the most recent bind, and is visible within the package.
     */
    boolean hasLike = false;

    public VistorHolder(View itemView) {
        super(itemView);
        likeButton = (ImageView) itemView.findViewById(R.id.btn_follow);
        // The button may be missing from the layout, so it is null-checked before it is hidden.
        if (likeButton != null) {
            likeButton.setVisibility(View.GONE);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        age = (TextView) itemView.findViewById(R.id.txt_age);
        // onPeopleChange never shows the age badge, so it stays hidden in this row type.
        if (age != null) {
            age.setVisibility(View.GONE);
        }
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        detail = (TextView) itemView.findViewById(R.id.detail);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is read at click time, so a recycled row opens the user bound to it
                // last.
                ProfileMainActivity.start(v.getContext(), uid);
            }
        });
    }

    public static VistorHolder create(ViewGroup parent) {
        // Uses the same row layout as NearbyPeopleHolder, and leaves attaching the row to the
        // list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .adapter_item_vistor_list, parent, false);

        return new VistorHolder(view);
    }

    @Override
    public void onGroupChange(GroupFullBean group) {

    }

    @Override
    public void onPeopleChange(Profile.Extend profile) {
        String ava = profile.getAvatar();
        String name = profile.getName();
        Double distance = profile.getDistance();
        ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL)
                .displayCircleImage(icon, ava, R.mipmap.user_default);
        title.setText(name);
        // The distance is formatted by toDistanceDecimal and placed into the distance string
        // resource.
        detail.setText(itemView.getContext().getString(R.string.distance,
                UtilsFactory.tools().toDistanceDecimal(distance)));
        likeButton.setVisibility(View.GONE);
        hasLike = profile.isFollowed();
    }



}
