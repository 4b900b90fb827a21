/*
 * Shows a pending request to join a group, with accept and reject buttons. setRequest stores the
 * group, admin and join-request ids. Each button then runs its own request, filled from those ids
 * and the bound member, and shows a loading view until the request reports back. Other taps open
 * the member's profile.
 */
package com.quadara.elnolin.android.member;

import android.view.View;
import android.widget.ImageView;

import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.request.AcceptJoinGroupRequest;
import com.quadara.elnolin.android.request.RejectJoinGroupRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class MemberRequestHolder  extends BaseMemberHolder implements View.OnClickListener {
    private ImageView mImgAdd;
    private ImageView mImgDel;
    private View mLoadView;
    /**
     * Shared by both buttons, so while one request is in flight further taps on accept or reject
     * are ignored. Both callbacks clear it.
     */
    private boolean isLoading;
    private String groupID;
    private String adminID;
    private String joinGroupID;

    public MemberRequestHolder(View itemView) {
        super(itemView);

        mLoadView = itemView.findViewById(R.id.waitver_loading);
        mImgAdd = (ImageView) itemView.findViewById(R.id.img_add);
        mImgAdd.setOnClickListener(this);
        mImgDel = (ImageView) itemView.findViewById(R.id.img_delete);
        mImgDel.setOnClickListener(this);
    }

    /**
     * Must be called before a button tap, or the request beans carry null ids.
     */
    public void setRequest(String groupID, String adminID, String joinGroupID) {
        this.groupID = groupID;
        this.adminID = adminID;
        this.joinGroupID = joinGroupID;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                if (isLoading) {
                    return;
                }
                isLoading = true;
                mLoadView.setVisibility(View.VISIBLE);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_admin_agree);
                final AcceptJoinGroupRequest acceptJoinGroupRequest = new AcceptJoinGroupRequest();
                final GroupOperationBean acceptJoinGroupbean = new GroupOperationBean();
                acceptJoinGroupbean.setGroup_id(groupID);
                // The bound member is the one asking to join. Their id string is converted to a
                // long for request_uid.
                acceptJoinGroupbean.setRequest_uid(NumberUtils.getLong(getId()));
                acceptJoinGroupbean.setGroup_name(GroupDbHelper.getInstance(mContext).queryNameByGroupID(groupID));
                // The admin id goes into group_uid here, not uid as in the remove flow.
                // joinGroupId identifies which pending request is answered.
                acceptJoinGroupbean.setGroup_uid(NumberUtils.getLong(adminID));
                acceptJoinGroupbean.setJoinGroupId(joinGroupID);
                acceptJoinGroupRequest.setRequest(acceptJoinGroupbean);
                acceptJoinGroupRequest.setRequestName(getName());
                // Success and failure do the same thing: hide the loading view and allow new taps.
                // The row itself is not changed.
                acceptJoinGroupRequest.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        mLoadView.setVisibility(View.GONE);
                        isLoading = false;
                    }

                    @Override
                    public void onFail() {
                        mLoadView.setVisibility(View.GONE);
                        isLoading = false;
                    }
                });
                acceptJoinGroupRequest.run();
                break;
            // Mirrors the accept branch, with a reject request and a different analytics event.
            case R.id.img_delete:
                if (isLoading) {
                    return;
                }
                isLoading = true;
                mLoadView.setVisibility(View.VISIBLE);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_admin_decline);
                final RejectJoinGroupRequest rejectJoinGroupRequest = new RejectJoinGroupRequest();
                final GroupOperationBean rejectJoinGroupbean = new GroupOperationBean();
                rejectJoinGroupbean.setGroup_id(groupID);
                rejectJoinGroupbean.setRequest_uid(NumberUtils.getLong(getId()));
                rejectJoinGroupbean.setGroup_name(GroupDbHelper.getInstance(mContext).queryNameByGroupID(groupID));
                rejectJoinGroupbean.setGroup_uid(NumberUtils.getLong(adminID));
                rejectJoinGroupbean.setJoinGroupId(joinGroupID);
                rejectJoinGroupRequest.setRequest(rejectJoinGroupbean);
                rejectJoinGroupRequest.setRequestName(getName());
                rejectJoinGroupRequest.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        mLoadView.setVisibility(View.GONE);
                        isLoading = false;
                    }

                    @Override
                    public void onFail() {
                        mLoadView.setVisibility(View.GONE);
                        isLoading = false;
                    }
                });
                rejectJoinGroupRequest.run();
                break;
            // Avatar and row taps reach here and open the profile through the base holder.
            default:
                super.onClick(view);
        }
    }
}
