/*
 * Builds a feed post whose media area shows a shared group with its icon, name and location.
 * setShareGroup fills these views and stores the group id that onClick reads. The view-group
 * button gets this holder as listener only when that id is non-empty. Clicks on any other view go
 * to the parent's onClick.
 */
package com.quadara.elnolin.android.post.newpost;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class GroupPostHolder extends BasePostHolder {

    private ImageView mGroupIcon;
    private TextView mGroupName;
    private TextView mGroupLocation;
    private String mGroupID;
    private View mGroupPlay;

    public GroupPostHolder(View layout, ViewGroup main_Container, String where) {
        super(layout, where);
        mPostMediaContainer.removeAllViews();
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_group, main_Container, false);
        mPostMediaContainer.addView(v);
        mGroupIcon = (ImageView) v.findViewById(R.id.group_icon);
        mGroupName = (TextView) v.findViewById(R.id.post_group_name);
        mGroupLocation = (TextView) v.findViewById(R.id.post_group_location);
        mGroupPlay = v.findViewById(R.id.btn_view_group);
    }

    public void setShareGroup(String groupID, String groupName, String groupLocation, String groupIcon) {
        mGroupID = groupID;
        mGroupName.setText(groupName);
        mGroupLocation.setText(groupLocation);
        // The icon request is made even when groupIcon is empty; no check guards it here.
        ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayCircleImage(mGroupIcon, groupIcon);
        if (!TextUtils.isEmpty(mGroupID)) {
            mGroupPlay.setVisibility(View.VISIBLE);
            mGroupPlay.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the button's space, but a listener set by an earlier call stays
            // attached, which is why onClick checks the id again.
            mGroupPlay.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mGroupPlay) {
            if (!TextUtils.isEmpty(mGroupID)) {
                // The analytics event is sent only when a group id is set, and before the info
                // screen opens.
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_share_group_timeline_view_btn_click);
                GroupInfoActivity.startGroupInfoScreen(mContext, mGroupID);
            }
        } else {
            super.onClick(v);
        }
    }
}
