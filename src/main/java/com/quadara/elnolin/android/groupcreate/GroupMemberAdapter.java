/*
 * Shows a group's pending join requests and its current members as one RecyclerView list, with a
 * header row for each section. Callers add and remove user ids per section through addMember and
 * removeMember, which keep the id lists and the flat row list mObject in step and post the
 * matching insert and remove notifications. Request rows send accept or reject requests and keep
 * each one in mListRequests until its callback fires or destory detaches them. Member rows show
 * creator and admin tags and, when the viewing account may manage that member, a menu to change
 * the admin role or remove the member.
 */
package com.quadara.elnolin.android.groupcreate;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCloseableAdapter;
import com.quadara.elnolin.android.base.BaseHolder;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.AcceptJoinGroupRequest;
import com.quadara.elnolin.android.request.AssignAsAdminRequest;
import com.quadara.elnolin.android.request.DenyAdminRequest;
import com.quadara.elnolin.android.request.GroupOperationBaseRequest;
import com.quadara.elnolin.android.request.QuitGroupByAdminRequest;
import com.quadara.elnolin.android.request.RejectJoinGroupRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseCloseableAdapter {

    /**
     * Held but not read anywhere in this adapter; holders take their context from their views.
     */
    private final Context mContext;
    /**
     * Group id handed to every header and member holder at bind time and used to build requests;
     * setGroupID changes it only for rows bound or clicked afterwards.
     */
    private String mGroupID;

    /**
     * Flat row model holding Head and Member objects; the request section sits at the top (its
     * Head at index 0) and the member section follows, so adapter positions are indices into this
     * list.
     */
    private List<Object> mObject = new ArrayList<>();
    /**
     * Ids of pending requesters and of current members; each list's size decides when its section
     * header is added or removed.
     */
    private List<String> mOldRequestMembers = new ArrayList();
    private List<String> mOldMembers = new ArrayList();
    /**
     * Requests started from request rows that have not yet called back, kept so destory can detach
     * their callbacks.
     */
    private List<GroupOperationBaseRequest> mListRequests = new ArrayList<GroupOperationBaseRequest>();

    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_REQUEST_PEOPLE = 1;
    /**
     * Member view types; the value 2 is not used, so type numbers only need to differ from each
     * other and from VIEW_TYPE_HEAD.
     */
    private static final int VIEW_TYPE_MEMBER_PEOPLE = 3;


    public GroupMemberAdapter(Context mContext, String mGroupID) {
        this.mContext = mContext;
        this.mGroupID = mGroupID;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes bypass the adapter's
     * notifications.
     */
    public List<String> getOldUsers(boolean isRequest) {
        return isRequest ? mOldRequestMembers : mOldMembers;
    }

    /**
     * A header is created only when the section's list is empty before the add, even if list
     * itself is empty. Request rows go in at index 1, so each new id lands directly under the
     * header and the batch ends up reversed: adding [a, b] to an empty adapter gives [reqHead, b,
     * a]. Member rows are appended, so adding [c] afterwards gives [reqHead, b, a, memHead, c].
     * Ids are not checked for duplicates, so an id added twice gets two rows.
     */
    public void addMember(List<String> list, boolean isRequest) {
        List<String> listMembers = isRequest ? mOldRequestMembers : mOldMembers;
        if (listMembers.size() == 0) {
            Head head = new Head();
            head.isRequest = isRequest;
            // The request header is inserted at 0 even when the member section already exists,
            // which keeps requests above members.
            mObject.add(isRequest ? 0 : mObject.size(), head);
            notifyItemInserted(isRequest ? 0 : mObject.size() - 1);
        }
        listMembers.addAll(list);

        for (String str : list) {
            Member member = new Member();
            member.isRequest = isRequest;
            member.uid = str;
            mObject.add(isRequest ? 1 : mObject.size(), member);
            notifyItemInserted(isRequest ? 1 : mObject.size() - 1);
        }

    }

    /**
     * The id list is trimmed first so the header check in the loop sees the final size; removeAll
     * drops every copy of each id.
     */
    public void removeMember(List<String> list, boolean isRequest) {
        List<String> listMembers = isRequest ? mOldRequestMembers : mOldMembers;
        listMembers.removeAll(list);

        // The index is stepped back after each removal so the row that shifted into the freed slot
        // is still checked.
        for (int i = 0; i < mObject.size(); i++) {
            Object obj = mObject.get(i);

            if (obj instanceof Head) {
                // The section's header goes once its id list is empty after the removal, including
                // when list matched nothing but the section held no ids.
                if (((Head) obj).isRequest == isRequest && listMembers.size() <= 0) {
                    mObject.remove(i);
                    notifyItemRemoved(i);
                    i--;
                }

            } else if (obj instanceof Member) {
                Member member = (Member) obj;
                if (member.isRequest == isRequest && list.contains(member.uid)) {
                    mObject.remove(i);
                    notifyItemRemoved(i);
                    i--;
                }
            }
        }

    }

    public void setGroupID(String groupID) {
        this.mGroupID = groupID;
    }


    @Override
    public int getItemViewType(int position) {
        Object object = mObject.get(position);

        if (object instanceof Head) {
            return VIEW_TYPE_HEAD;
        } else if (object instanceof Member) {
            Member member = (Member) object;
            if (member.isRequest) {
                return VIEW_TYPE_REQUEST_PEOPLE;
            } else {
                return VIEW_TYPE_MEMBER_PEOPLE;
            }

        }
        // Anything that is neither Head nor Member falls back to the header type.
        return VIEW_TYPE_HEAD;

    }

    @Override
    public int getItemCount() {
        return mObject.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = mObject.get(position);
        if (object instanceof Head) {
            HeadHolder headHolder = (HeadHolder) holder;
            Head head = (Head) object;
            if (head.isRequest) {
                // The request header shows the current number of pending requesters, read at bind
                // time.
                headHolder.mTxtTitle.setText(holder.itemView.getContext().getResources().getString(R.string.group_request_input, mOldRequestMembers.size()));
            } else {
                // The member header gets its text from HeadHolder.onGroupChange, from the group's
                // member total and limit, rather than from the local list.
                headHolder.setGroup(mGroupID);
            }


        } else if (object instanceof Member) {
            Member member = (Member) object;
            if (!member.isRequest) {
                PeopleHolder peopleHolder = (PeopleHolder) holder;
                peopleHolder.setUser(member.uid);
                peopleHolder.setGroup(mGroupID);

            } else {
                PeopleRequestHolder requestHolder = (PeopleRequestHolder) holder;
                requestHolder.setUser(member.uid);
                requestHolder.setGroup(mGroupID);
                // Binding resets the buttons and hides the spinner, so a recycled holder does not
                // carry over another row's in-flight state.
                requestHolder.btnAllow.setVisibility(View.VISIBLE);
                requestHolder.btnRemove.setVisibility(View.VISIBLE);
                requestHolder.mLoadView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two member types inflates the header layout.
        switch (viewType) {
            case VIEW_TYPE_REQUEST_PEOPLE:
                Log.i("jdoe", "group request member");
                return new PeopleRequestHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_request_member, parent, false));
            case VIEW_TYPE_MEMBER_PEOPLE:
                Log.i("jdoe", "group member");
                return new PeopleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_member_more, parent, false));
            default:
                return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_title, parent, false));
        }
    }

    @Override
    public void destory() {
        super.destory();
        // detach the callbacks of all pending requests
        if (mListRequests != null && mListRequests.size() > 0) {
            for (GroupOperationBaseRequest request : mListRequests) {
                request.unregister(null);
            }
        }
    }

    private class Head {
        public boolean isRequest;
    }

    private class Member {
        public boolean isRequest;
        public String uid;
    }


    /**
     * Header row; only its group callback changes the text, so the request header's text is set
     * directly in onBindViewHolder.
     */
    private class HeadHolder extends BaseHolder {

        private TextView mTxtTitle;

        public HeadHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        }

        @Override
        public void onGroupChange(GroupFullBean groupFullBean) {
            // Title is the member label followed by the total member count and the member limit,
            // the limit passed as a string.
            mTxtTitle.setText(itemView.getResources().getString(R.string.group_member_input) + " " + itemView.getResources().getString(R.string.group_member_input_count, groupFullBean.getTotalMember(), "" + groupFullBean.getMember_limit()));
        }

        @Override
        public void onPeopleChange(Profile.Extend extend) {
        }
    }

    /**
     * Row for a pending join request with accept and reject buttons and a spinner shown while a
     * request is in flight.
     */
    public class PeopleRequestHolder extends BaseHolder implements View.OnClickListener {
        private TextView txtName;
        private View mLoadView;
        private AvatarImageView avatar;

        private View btnAllow;
        private View btnRemove;

        public PeopleRequestHolder(View itemView) {
            super(itemView);

            txtName = (CustomTextView) itemView.findViewById(R.id.txt_name);
            avatar = (AvatarImageView)itemView.findViewById(R.id.img_avatar);
            txtName = (CustomTextView) itemView.findViewById(R.id.txt_name);

            // The avatar and the whole row both open the requester's profile.
            avatar.setOnClickListener(this);

            btnAllow =itemView.findViewById(R.id.img_add);
            btnAllow.setOnClickListener(this);
            btnRemove = itemView.findViewById(R.id.img_delete);
            btnRemove.setOnClickListener(this);

            mLoadView = itemView.findViewById(R.id.waitver_loading);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onGroupChange(GroupFullBean groupFullBean) {
        }


        @Override
        public void onPeopleChange(Profile.Extend extend) {
            txtName.setText(extend.getName());
            ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(avatar, extend.getAvatar(), R.mipmap.user_default);
        }

        @Override
        public void onClick(final View v) {
            // uid is the user id the base holder keeps for the row currently bound.
            if (v == itemView || v == avatar) {
                ProfileMainActivity.start(v.getContext(), uid);
            } else if (v == btnAllow) {
                // Builds the accept payload from the group id, the requester id converted through
                // NumberUtils.getLong, the group's name and owner id when the cached group is
                // found, and the join record id looked up from the local member database.
                AcceptJoinGroupRequest request = new AcceptJoinGroupRequest();
                GroupOperationBean bean = new GroupOperationBean();
                bean.setGroup_id(mGroupID);
                bean.setRequest_uid(NumberUtils.getLong(uid));
                GroupFullBean group = GroupCache.getInstance(v.getContext()).getFromDBCache(mGroupID, true);
                if (group != null) {
                    bean.setGroup_name(group.getName());
                    bean.setGroup_uid(NumberUtils.getLong(group.getGroup_uid()));
                }
                bean.setJoinGroupId(GroupMemberDbHelper.getInstance(v.getContext()).getGroupGroupId(mGroupID, uid));
                request.setRequest(bean);
                request.setRequestName(txtName.getText().toString());
                mLoadView.setVisibility(View.VISIBLE);
                // Buttons go INVISIBLE here, keeping their layout space while the spinner shows;
                // the reject path uses GONE instead.
                btnAllow.setVisibility(View.INVISIBLE);
                btnRemove.setVisibility(View.INVISIBLE);
                // The uid is captured now so the failure callback can tell whether this holder
                // still shows the same requester.
                final String transuid = uid;
                final AcceptJoinGroupRequest finaleRequest = request;
                request.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        mListRequests.remove(finaleRequest);
                        mLoadView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail() {
                        mListRequests.remove(finaleRequest);
                        // the holder may have been rebound to another user meanwhile
                        if (transuid.equals(uid)) {
                            mLoadView.setVisibility(View.GONE);
                            btnAllow.setVisibility(View.VISIBLE);
                            btnRemove.setVisibility(View.VISIBLE);
                        }
                    }
                });
                request.run();
                // The request is tracked after run() so destory can detach its callback if the
                // adapter is torn down first.
                mListRequests.add(request);
            } else if (v == btnRemove) {
                // Same payload as accept, sent as a reject; the cache lookup passes false where
                // accept passes true.
                RejectJoinGroupRequest request = new RejectJoinGroupRequest();
                GroupOperationBean bean = new GroupOperationBean();
                bean.setGroup_id(mGroupID);
                bean.setRequest_uid(NumberUtils.getLong(uid));
                GroupFullBean group = GroupCache.getInstance(v.getContext()).getFromDBCache(mGroupID, false);
                if (group != null) {
                    bean.setGroup_name(group.getName());
                    bean.setGroup_uid(NumberUtils.getLong(group.getGroup_uid()));
                }
                bean.setJoinGroupId(GroupMemberDbHelper.getInstance(v.getContext()).getGroupGroupId(mGroupID, uid));
                request.setRequest(bean);
                request.setRequestName(txtName.getText().toString());
                mLoadView.setVisibility(View.VISIBLE);
                btnRemove.setVisibility(View.GONE);
                btnAllow.setVisibility(View.GONE);
                final RejectJoinGroupRequest finaleRequest = request;
                final String transuid = uid;
                request.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        mListRequests.remove(finaleRequest);
                        mLoadView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail() {
                        mListRequests.remove(finaleRequest);
                        // Buttons come back only while the holder still shows this requester; a
                        // rebound holder has had its views reset by onBindViewHolder.
                        if (transuid.equals(uid)) {
                            mLoadView.setVisibility(View.GONE);
                            btnAllow.setVisibility(View.VISIBLE);
                            btnRemove.setVisibility(View.VISIBLE);
                        }

                    }
                });
                request.run();
                mListRequests.add(request);
            }
        }
    }


    /**
     * Row for a current member, with a role tag and an optional more button for admin actions.
     */
    public class PeopleHolder extends BaseHolder implements View.OnClickListener {

        protected TextView txtTag;
        private ImageView avatar;
        private TextView txtName;
        protected View mMoreButton;
        private GroupFullBean groupFullBean;

        public PeopleHolder(View itemView) {
            super(itemView);

            txtTag = ((TextView) itemView.findViewById(R.id.txt_tag));
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            avatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            avatar.setOnClickListener(this);
            itemView.setOnClickListener(this);
            mMoreButton = itemView.findViewById(R.id.img_more);
            mMoreButton.setOnClickListener(this);
            // The more button starts hidden and is shown only once onGroupChange knows both the
            // viewer's and the row's roles.
            mMoreButton.setVisibility(View.GONE);
        }

        @Override
        public void onPeopleChange(Profile.Extend extend) {

            txtName.setText(extend.getName());
            ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_MIDDLE).displayCircleImage(avatar, extend.getAvatar(), R.mipmap.user_default);
        }

        /**
         * The local uid is the signed-in account and this.uid is the row's user. The button first
         * follows the viewer: shown if the viewer passes isAdmin or isManagegr. The row's own role
         * then overrides it: an isAdmin row gets the creator tag and never shows the button; an
         * isManagegr row gets the admin tag and shows it only to an isAdmin viewer. Example: an
         * isManagegr viewer sees the button on a plain member but not on another isManagegr
         * member. A row for the viewer always hides it.
         */
        @Override
        public void onGroupChange(GroupFullBean groupFullBean) {
            // Kept so onClick can read roles later; it stays null until the first group callback.
            this.groupFullBean = groupFullBean;

            String uid = UtilsFactory.accountUtils().getUid();
            if (this.groupFullBean.isAdmin(uid)) {
                mMoreButton.setVisibility(View.VISIBLE);
            } else if (this.groupFullBean.isManagegr(uid)) {
                mMoreButton.setVisibility(View.VISIBLE);
            } else {
                mMoreButton.setVisibility(View.GONE);
            }

            if (groupFullBean.isAdmin(this.uid)) {
                txtTag.setVisibility(View.VISIBLE);
                txtTag.setText(R.string.creator);
                txtTag.setBackgroundResource(R.drawable.halfcircle_primary);
                mMoreButton.setVisibility(View.GONE);
            }else if (groupFullBean.isManagegr(this.uid)){
                txtTag.setVisibility(View.VISIBLE);
                txtTag.setText(R.string.admin);
                txtTag.setBackgroundResource(R.drawable.halfcircle_yellow);
                if (this.groupFullBean.isAdmin(uid)) {
                    mMoreButton.setVisibility(View.VISIBLE);
                } else {
                    mMoreButton.setVisibility(View.GONE);
                }

            } else {
                // The tag is hidden explicitly because a recycled holder may still show a previous
                // row's tag.
                txtTag.setVisibility(View.GONE);
            }

            if (this.uid.equals(uid)){
                mMoreButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(final View v) {

            if (v == avatar) {
                ProfileMainActivity.start(v.getContext(), uid);
            } else if (v == itemView) {
                ProfileMainActivity.start(v.getContext(), uid);
            } else if (v == mMoreButton) {
                // isManager is the row user's role, creater is the viewer's; both are captured as
                // finals for the dialog callbacks.
                final String userId = uid;
                final boolean isManager;
                if (groupFullBean != null && groupFullBean.isManagegr(uid)) {
                    isManager = true;
                } else {
                    isManager = false;
                }

                final boolean creater;
                if (groupFullBean != null && groupFullBean.isAdmin(UtilsFactory.accountUtils().getUid())) {
                    creater = true;
                } else {
                    creater = false;
                }

                final GroupFullBean bean = groupFullBean;

                FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
                // Entry 0 toggles the admin role, deny if the row user is already isManagegr,
                // assign otherwise; entry 1 removes the member.
                int[] chooseStrings = new int[]{isManager ? R.string.deny_admin_role : R.string.assign_as_admin, R.string.remove_from_group};
                // For assigning, the icon is the normal one for an isAdmin viewer and the off
                // variant otherwise.
                int[] drawables = new int[]{isManager ? R.mipmap.group_deny_admin : creater ? R.mipmap.group_assign_admin : R.mipmap.group_assign_admin_off, R.mipmap.group_remove_member};
                // The first entry uses the normal text colour when the row user is isManagegr or
                // the viewer is isAdmin, and the grey colour otherwise; choosing it still sends
                // the assign request either way.
                int[] colors = new int[]{(isManager || creater) ? R.color.text_content : R.color.text_grep_cool, R.color.text_content};
                DialogTools.showChooseDialog(activity, 0, chooseStrings, drawables, colors, new ChooseDialogFragment.IListener() {
                    @Override
                    public void onChoose(final ChooseDialogFragment dialogFragment, int which) {
                        // Removal asks for confirmation first; the choose dialog itself is closed
                        // after this branch returns.
                        if (which == 1) {//remove from group
                            FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
                            if (activity == null)
                                return;
                            DialogTools.showConfirmDialog(activity, R.string.remove_hint, R.string.remove, R.mipmap.icon_edit_wrong, new ConformDialogFragment.IListener() {

                                @Override
                                public void onConfirm(final ConformDialogFragment dialogFragment) {
                                    // The confirm dialog is put in its busy state before the
                                    // request starts and cleared again only on a retryable
                                    // failure.
                                    dialogFragment.setState(true);
                                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_delete_member);
                                    final QuitGroupByAdminRequest quitGroupByAdminRequest = new QuitGroupByAdminRequest();
                                    quitGroupByAdminRequest.set(userId, bean.getGroup_id(), bean.getName());
                                    Log.e("rroe", "dismissCallback == null");
                                    quitGroupByAdminRequest.register(new BaseRequest.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            Log.e("rroe", "onSuccess:dismissAllowingStateLoss ");
                                            dialogFragment.dismissAllowingStateLoss();
                                            // Each callback unregisters itself so the request does
                                            // not keep referring to the dialog after it answers.
                                            quitGroupByAdminRequest.unregister(this);
                                        }

                                        @Override
                                        public void onFail() {
                                            quitGroupByAdminRequest.unregister(this);
                                            // Failures for an invalid member, missing permission
                                            // or a dismissed group close the dialog because
                                            // retrying cannot help; any other code reopens the
                                            // dialog for another try.
                                            if (quitGroupByAdminRequest.getResponseCode() == ExceptionStatus.INVALID_MEMBER.getCode()) {
                                                dialogFragment.dismissAllowingStateLoss();
                                            } else if (quitGroupByAdminRequest.getResponseCode() == ExceptionStatus.WITHOUT_PERMISSION.getCode()) {
                                                dialogFragment.dismissAllowingStateLoss();
                                            } else if (quitGroupByAdminRequest.getResponseCode() == ExceptionStatus.GROUP_DISMISSED.getCode()) {
                                                dialogFragment.dismissAllowingStateLoss();
                                            } else {
                                                dialogFragment.setState(false);
                                            }
                                        }
                                    });
                                    quitGroupByAdminRequest.run();
                                }

                            });
                        } else {
                            // Role changes are sent without a callback and are not added to
                            // mListRequests, so the row does not change here when they finish.
                            if (isManager) {
                                DenyAdminRequest denyAdminRequest = new DenyAdminRequest();
                                denyAdminRequest.set(userId, bean.getGroup_id(), bean.getName());
                                denyAdminRequest.run();
                            } else {
                                AssignAsAdminRequest assignAsAdminRequest = new AssignAsAdminRequest();
                                assignAsAdminRequest.setAdmin(userId, bean.getGroup_id(), bean.getName());
                                assignAsAdminRequest.run();

                                // The analytics event differs by whether the viewer is isAdmin or
                                // only isManagegr.
                                if (creater) {
                                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_creator_set_admin);
                                } else {
                                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_admin_set_admin);
                                }

                            }

                        }
                        // Closes the choose dialog after every choice, including removal, whose
                        // confirm dialog is already open by then.
                        dialogFragment.dismissAllowingStateLoss();

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        }
    }

}
