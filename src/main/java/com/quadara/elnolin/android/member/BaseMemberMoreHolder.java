/*
 * Adds a "more" button to the member row so a group admin can manage that member. setRequest
 * stores the group, the acting admin and the admin limits. A tap on "more" builds a two-item
 * choice dialog from those values and sends the pick to removeMember, DenyAdmin or AssignAdmin.
 * removeMember and DenyAdmin first ask for confirmation, then run a request built from a
 * GroupOperationBean and close or reset the confirm dialog by response code. AssignAdmin sends its
 * request at once. Other taps fall back to opening the profile.
 */
package com.quadara.elnolin.android.member;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.request.AssignAsAdminRequest;
import com.quadara.elnolin.android.request.DenyAdminRequest;
import com.quadara.elnolin.android.request.QuitGroupByAdminRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class BaseMemberMoreHolder extends BaseMemberHolder {
    private ImageView mImgMore;
    private int adminCount;
    private String adminID;
    private int maxAdmin;
    private boolean isAdmin;
    private String groupID;

    public BaseMemberMoreHolder(View itemView) {
        super(itemView);
        mImgMore = (ImageView) itemView.findViewById(R.id.img_more);

        mImgMore.setOnClickListener(this);
    }

    public void setRequest(String groupID, String adminID, boolean isAdmin, int adminCount, int maxAdmin) {
        this.groupID = groupID;
        this.adminID = adminID;
        this.isAdmin = isAdmin;
        this.adminCount = adminCount;
        // A maxAdmin of 0 means no limit was given, so the app resource value is used instead.
        this.maxAdmin = maxAdmin == 0 ? mContext.getResources().getInteger(R.integer.max_admin_group) : maxAdmin;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_more) {
            // Assignment is allowed only below the limit. For example, 3 admins with a limit of 5
            // gives true, and 5 with 5 gives false.
            boolean canAssgin = adminCount < maxAdmin;
            // Copies the bound values into finals, so the dialog callback acts on the member shown
            // at tap time even if the holder is rebound while the dialog is open.
            final boolean fisAdmin = isAdmin;
            final boolean fcanAssgin = canAssgin;
            final String fGroupID = groupID;
            final String fAdminID = adminID;
            final String fUserID = getId();
            final String fUserName = getName();
            // With no foreground FragmentActivity there is nothing to host the dialog, so the tap
            // is ignored.
            final FragmentActivity act = ActivityManager.getInstance().getTopFragmentActivity();
            if (act == null) {
                return;
            }
            // Index 0 is the admin toggle and index 1 is removal. The icons and colors arrays must
            // keep this order, because onChoose dispatches on the same index. When the member is
            // not an admin and the limit is reached, item 0 gets the "off" icon and the grey
            // color.
            final int[] titleId = new int[]{isAdmin ? R.string.deny_admin_role : R.string.assign_as_admin, R.string.remove_from_group};
            final int[] icons = new int[]{isAdmin ? R.mipmap.group_deny_admin :
                    (canAssgin ? R.mipmap.group_assign_admin : R.mipmap.group_assign_admin_off), R.mipmap.group_remove_member};
            final int[] color = new int[]{isAdmin || canAssgin ? R.color.text_content : R.color.text_grep_cool, R.color.text_content};
            DialogTools.showChooseDialog(act, 0, titleId, icons, color, new ChooseDialogFragment.IListener() {
                @Override
                public void onChoose(ChooseDialogFragment dialog, int which) {
                    // Any index other than 1 is treated as item 0.
                    if (which == 1)
                        removeMember(fGroupID, fAdminID, fUserID, fUserName);
                    else {
                        if (fisAdmin) {
                            DenyAdmin(fGroupID, fUserID, fUserName);
                        } else if (fcanAssgin) {
                            // Takes the first uid from the group's manager list as the creator.
                            // This only decides which analytics event is sent before the
                            // assignment.
                            final String creator = GroupDbHelper.getInstance(mContext).getGroupManagerUid(fGroupID).get(0);
                            if (creator.equals(UtilsFactory.accountUtils().getUid())) {
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_creator_set_admin);
                            } else {
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_admin_set_admin);
                            }
                            AssignAdmin(fGroupID, fUserID, fUserName);
                        }
                    }

                    // Runs for every pick. A greyed-out assign item therefore just closes the
                    // dialog without doing anything.
                    dialog.dismissAllowingStateLoss();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            super.onClick(view);
        }
    }

    /**
     * Shows a confirm dialog and only builds the request once the user confirms. request_uid is
     * the member being removed and uid is the acting admin.
     */
    public void removeMember(final String fGroupID, final String fAdminID, final String fUserID,
                             final String fUserName) {
        final FragmentActivity act = ActivityManager.getInstance().getTopFragmentActivity();

        if (act == null) {
            return;
        }
        DialogTools.showConfirmDialog(act, R.string.remove_hint, R.string.remove, R.mipmap.icon_edit_wrong,
                new ConformDialogFragment.IListener() {
                    @Override
                    public void onConfirm(final ConformDialogFragment dialog) {
                        // The dialog state is set to true while the request runs. The failure
                        // branch sets it back to false for codes it does not handle.
                        dialog.setState(true);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_delete_member);
                        final QuitGroupByAdminRequest request = new QuitGroupByAdminRequest();
                        final GroupOperationBean bean = new GroupOperationBean();
                        bean.setGroup_id(fGroupID);
                        bean.setRequest_uid(NumberUtils.getLong(fUserID));
                        bean.setGroup_name(GroupDbHelper.getInstance(mContext).queryNameByGroupID(fGroupID));
                        bean.setUid(NumberUtils.getLong(fAdminID));
                        request.setRequest(bean);
                        request.setRequestName(fUserName);
                        request.register(new BaseRequest.Callback() {
                            @Override
                            public void onSuccess() {
                                dialog.dismissAllowingStateLoss();
                                // Each callback unregisters itself after one outcome, so it never
                                // stays attached to the request.
                                request.unregister(this);
                            }

                            @Override
                            public void onFail() {
                                // Invalid member, no permission and group dismissed close the
                                // dialog. Any other failure leaves it open with its state reset to
                                // false.
                                if (request.getResponseCode() == ExceptionStatus.INVALID_MEMBER.getCode()) {
                                    dialog.dismissAllowingStateLoss();
                                } else if (request.getResponseCode() == ExceptionStatus.WITHOUT_PERMISSION.getCode()) {
                                    dialog.dismissAllowingStateLoss();
                                } else if (request.getResponseCode() == ExceptionStatus.GROUP_DISMISSED.getCode()) {
                                    dialog.dismissAllowingStateLoss();
                                } else {
                                    dialog.setState(false);
                                }
                                request.unregister(this);
                            }
                        });
                        request.run();
                    }
                });
    }

    /**
     * Runs with no confirmation and no progress UI. Both callbacks only unregister themselves, so
     * the result does not change this row. Unlike removeMember, the bean carries no acting admin
     * uid.
     */
    public void AssignAdmin(final String groupID, final String userID, final String userName) {
        final AssignAsAdminRequest request = new AssignAsAdminRequest();
        final GroupOperationBean bean = new GroupOperationBean();
        bean.setGroup_id(groupID);
        bean.setRequest_uid(NumberUtils.getLong(userID));
        bean.setGroup_name(GroupDbHelper.getInstance(mContext).queryNameByGroupID(groupID));
        request.setRequest(bean);
        request.setRequestName(userName);
        request.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                request.unregister(this);
            }

            @Override
            public void onFail() {
                request.unregister(this);
            }
        });
        request.run();
    }

    /**
     * Follows the same confirm-then-request flow as removeMember. The bean has no acting admin
     * uid.
     */
    public void DenyAdmin(final String fGroupID, final String fUserID, final String fUserName) {
        final FragmentActivity act = ActivityManager.getInstance().getTopFragmentActivity();
        if (act == null) {
            return;
        }
        DialogTools.showConfirmDialog(act, R.string.deny_hint, R.string.deny_admin_role, R.mipmap.icon_edit_wrong,
                new ConformDialogFragment.IListener() {
                    @Override
                    public void onConfirm(final ConformDialogFragment dialog) {

                        dialog.setState(true);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_remove_admin);
                        final DenyAdminRequest request = new DenyAdminRequest();
                        final GroupOperationBean bean = new GroupOperationBean();
                        bean.setGroup_id(fGroupID);
                        bean.setRequest_uid(NumberUtils.getLong(fUserID));
                        bean.setGroup_name(GroupDbHelper.getInstance(mContext).queryNameByGroupID(fGroupID));
                        request.setRequest(bean);
                        request.setRequestName(fUserName);
                        request.register(new BaseRequest.Callback() {
                            @Override
                            public void onSuccess() {
                                dialog.dismissAllowingStateLoss();
                                request.unregister(this);
                            }

                            @Override
                            public void onFail() {
                                // INVALID_ADMIN also closes the dialog here, on top of the three
                                // codes that removeMember handles.
                                if (request.getResponseCode() == ExceptionStatus.INVALID_MEMBER.getCode()) {
                                    dialog.dismissAllowingStateLoss();
                                } else if (request.getResponseCode() == ExceptionStatus.INVALID_ADMIN.getCode()) {
                                    dialog.dismissAllowingStateLoss();
                                } else if (request.getResponseCode() == ExceptionStatus.WITHOUT_PERMISSION.getCode()) {
                                    dialog.dismissAllowingStateLoss();
                                } else if (request.getResponseCode() == ExceptionStatus.GROUP_DISMISSED.getCode()) {
                                    dialog.dismissAllowingStateLoss();
                                } else {
                                    dialog.setState(false);
                                }
                                request.unregister(this);
                            }
                        });
                        request.run();
                    }
                });
    }
}
