/*
 * Shows a shared-group post in the base class's media container, with a button that opens the
 * group's info screen. The adapter_group layout replaces the container's contents. setBean fills
 * the group's name, location and rounded icon and stores the group id. onClick reads that id when
 * the view button is tapped, and clicks on other views go to the base class.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class GroupPostNewHolder extends BasePostControlHolder {


    private String mGroupID;
    private View mGroupPlay;
    private ImageView mGroupIcon;
    private TextView mGroupName;
    private TextView mGroupLocation;



    public GroupPostNewHolder(View itemView, final ViewGroup parent, String filterType, HolderCallback callback) {
        super(itemView, filterType, callback);
        mPostMediaContainer.removeAllViews();

        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_group, parent, false);
        mPostMediaContainer.addView(view);

        mGroupIcon = (ImageView) view.findViewById(R.id.group_icon);
        mGroupName = (TextView) view.findViewById(R.id.post_group_name);
        mGroupLocation = (TextView) view.findViewById(R.id.post_group_location);
        mGroupPlay = view.findViewById(R.id.btn_view_group);

    }

    @Override
    public void setBean(PostBean bean) {
        // bean must be non-null, since its share fields are read right after super.setBean.
        super.setBean(bean);
        this.mGroupID = bean.getShare_group_id();
        mGroupName.setText(bean.getShare_group_name());
        mGroupLocation.setText(bean.getShare_group_location());
        ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayRoundedImage(mGroupIcon, bean.getShare_group_url());
        // The button is shown and wired only when a group id is present. INVISIBLE keeps its
        // space.
        if (!TextUtils.isEmpty(mGroupID)) {
            mGroupPlay.setVisibility(View.VISIBLE);
            mGroupPlay.setOnClickListener(this);
        } else {
            mGroupPlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mGroupPlay) {
            // The id is checked again because a listener set by an earlier bind stays on the view.
            if (!TextUtils.isEmpty(mGroupID)) {
                // The analytics event is sent before the group info screen starts.
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_share_group_timeline_view_btn_click);
                GroupInfoActivity.startGroupInfoScreen(mContext, mGroupID);
            }
        } else {
            super.onClick(v);
        }
    }
}
