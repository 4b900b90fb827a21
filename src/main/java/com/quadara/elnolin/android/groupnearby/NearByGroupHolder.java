/*
 * Binds one nearby-group row. The constructor looks up the six row views once and makes the whole
 * row clickable. setGroupInfo fills in the name and the circular avatar and stores the group id.
 * setGroupDetail fills in the description, location, distance and a member count whose colour
 * shows whether the group is full. A tap opens the group info screen for the id stored by the
 * latest setGroupInfo call, so a row should have setGroupInfo called before it can be tapped.
 */
package com.quadara.elnolin.android.groupnearby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.post.newpost.BaseHolder;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class NearByGroupHolder extends BaseHolder implements View.OnClickListener {
    private ImageView avatar;
    private TextView groupNameText;
    private TextView groupAboutText;
    private TextView groupMembersText;
    private TextView distanceText;
    private TextView locationText;

    private Context mContext;
    /**
     * Group id from the last setGroupInfo call. It stays null until that call and is passed
     * unchanged to the info screen on click.
     */
    private String id;

    public NearByGroupHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        avatar = (ImageView) itemView.findViewById(R.id.group_icon);
        groupNameText = (TextView) itemView.findViewById(R.id.group_name);
        groupAboutText = (TextView) itemView.findViewById(R.id.group_about);
        groupMembersText = (TextView) itemView.findViewById(R.id.group_members);
        distanceText = (TextView) itemView.findViewById(R.id.groupdistance);
        locationText = (TextView) itemView.findViewById(R.id.grouplocname);
        // The listener is on the whole row view, so a tap anywhere in the row opens the group.
        itemView.setOnClickListener(this);
    }

    public void setGroupInfo(String id, String name, String url) {
        this.id = id;
        groupNameText.setText(name);
        ImageCreater.getImageBuilder(
                avatar.getContext(),
                ImageCreater.SIZE_SMALL)
                .displayCircleImage(avatar, url);
    }

    public void setGroupDetail(String about, String loc, double distance, int memberCount, int memberLimit) {
        groupAboutText.setText(about);
        // A group counts as full once the count reaches the limit. With 50 of 50 members the text
        // is dark grey; with 49 of 50 it is blue.
        if (memberCount >= memberLimit) {
            groupMembersText.setTextColor(ContextCompat.getColor(mContext, R.color.text_darkgrey));
        } else {
            groupMembersText.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
        }
        groupMembersText.setText(mContext.getString(R.string.group_info_member_input, memberCount, memberLimit));
        locationText.setText(loc);
        // The raw distance is formatted by the shared tools helper before it goes into the
        // distance string resource.
        distanceText.setText(
                mContext.getString(R.string.group_nearby_distance, UtilsFactory.tools().toDistanceDecimal(distance))
        );
    }

    @Override
    public void onClick(View v) {
        GroupInfoActivity.startGroupInfoScreen(mContext, id);
    }
}
