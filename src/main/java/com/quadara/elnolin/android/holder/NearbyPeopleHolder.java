/*
 * Renders one nearby person as a list row: avatar, name, an age badge colored by gender, distance
 * and bio. The constructor looks up the row views, hides the follow button and age badge, and
 * makes a tap on the row open the profile of the inherited uid. onPeopleChange then fills every
 * view from a Profile.Extend and shows the age badge again.
 */
package com.quadara.elnolin.android.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseHolder;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

public class NearbyPeopleHolder extends BaseHolder {
    private TextView title;
    private TextView detail;
    private ImageView likeButton;
    private TextView about;
    private ImageView icon;
    private TextView age;
    private int mListType;
    private boolean isLiked = false;


    public NearbyPeopleHolder(View itemView) {
        super(itemView);
        likeButton = (ImageView) itemView.findViewById(R.id.btn_follow);
        // The follow button may be absent from the layout, so it is null-checked before it is
        // hidden.
        if (likeButton != null) {
            likeButton.setVisibility(View.GONE);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the follow button is hidden; only the own-uid check is left
                    String uid = UtilsFactory.accountUtils().getUid();
                    NearbyPeopleHolder.this.uid.equals(uid);
                }
            });
        }
        age = (TextView) itemView.findViewById(R.id.txt_age);
        // The badge starts hidden and is made visible only when a profile is bound.
        if (age != null) {
            age.setVisibility(View.GONE);
        }
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        detail = (TextView) itemView.findViewById(R.id.detail);
        about = (TextView) itemView.findViewById(R.id.txt_about);
        // The uid is read at click time, so a recycled row opens whichever user was bound to it
        // last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileMainActivity.start(v.getContext(), uid);
            }
        });
    }

    public static NearbyPeopleHolder create(ViewGroup parent) {
        // attachToRoot is false, so attaching the row is left to the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .adapter_item_vistor_list, parent, false);

        return new NearbyPeopleHolder(view);
    }

    @Override
    public void onGroupChange(GroupFullBean group) {

    }

    @Override
    public void onPeopleChange(Profile.Extend profile) {
        String ava = profile.getAvatar();
        String name = profile.getName();
        Double distance = profile.getDistance();
        String ageStr = profile.getBirthday();
        // Gender is concatenated into a string so it can be compared with the strings of
        // Gender.FEMALE and Gender.MALE.
        String gender = profile.getGender() + "";
        String bio = profile.getBio();
        isLiked = profile.isFollowed();

        ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL)
                .displayCircleImage(icon, ava, R.mipmap.user_default);
        title.setText(name);
        age.setVisibility(View.VISIBLE);
        // The birthday string is converted to an age by birthdateToAge and formatted through the
        // number_to_string resource.
        age.setText(itemView.getContext().getString(R.string.number_to_string,
                UtilsFactory.timestampUtils().birthdateToAge(ageStr) + ""));

        // When gender matches neither value, the badge keeps the background and icon it already
        // had.
        if (gender.equals(Gender.FEMALE.toString())) {
            Drawable d = DrawableColorUtil.getHalfCircleDrawable(
                    itemView.getContext(),
                    R.color.female_check);
            age.setBackground(d);
            age.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_user_female,
                    0, 0, 0);
        } else if (gender.equals(Gender.MALE.toString())) {
            Drawable d = DrawableColorUtil.getHalfCircleDrawable(
                    itemView.getContext(),
                    R.color.blue_male);
            age.setBackground(d);
            age.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_user_male,
                    0, 0, 0);
        }

        detail.setText(itemView.getContext().getString(R.string.distance,
                UtilsFactory.tools().toDistanceDecimal(distance)));
        // TextUtils.isEmpty covers both null and zero length, and either case writes a single
        // space instead of a bio.
        if (!TextUtils.isEmpty(bio)) {
            about.setText(bio);
        } else {
            about.setText(" ");
        }
        // The follow button is hidden again on every bind, whatever the followed state.
        likeButton.setVisibility(View.GONE);
    }
}
