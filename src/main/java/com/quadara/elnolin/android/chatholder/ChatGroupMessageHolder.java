/*
 * Renders group event notices as one line of text: dismissal, removal, leaving, and admin rights
 * given or withdrawn. When the notice is about the current user, a fixed "you" string is set at
 * once. When it is about another member, the format string is kept in resId and setUser gets the
 * target uid. onPeopleChange then fills the text with that member's name. Every other case calls
 * setUser with null.
 */
package com.quadara.elnolin.android.chatholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChatGroupMessageHolder extends BaseChatHolder {
    private TextView mTextView;
    /**
     * Format resource waiting for a member name; 0 means the text is already final.
     */
    private int resId;

    public ChatGroupMessageHolder(View itemView, boolean self) {
        super(itemView, self);
        mTextView = (TextView) itemView.findViewById(R.id.text_message);
        mTextView.setOnLongClickListener(this);
    }


    @Override
    protected void chatEntity(ChatEntity chatEntity, ChatEntity preEntity) {
        // Reset on every bind so a recycled holder does not reuse the previous row's format.
        resId = 0;
        MediaChatType type = chatEntity.getChatType();
        // Chat types not listed leave resId at 0 and the text unchanged.
        switch (type) {
            case GROUP_DISMISS:
                mTextView.setText(R.string.group_dismiss_for_you);
                break;
            case GROUP_REMOVE:
                String targetUid2 = chatEntity.getTargetUid();
                // An empty target uid counts as someone else, so it takes the name-formatted path.
                if (TextUtils.isEmpty(targetUid2) || !targetUid2.equals(UtilsFactory.accountUtils().getUid())) {
                    resId = R.string.group_member_remove;
                } else {
                    mTextView.setText(R.string.group_member_remove_for_you);
                }

                break;
            // Leave notices always use the name format, even when the target is the current user.
            case GROUP_LEAVE:
                resId = R.string.group_member_leave;
                break;
            case GROUP_ASSIGN_ADMIN:
                String targetUid = chatEntity.getTargetUid();
                if (TextUtils.isEmpty(targetUid) || !targetUid.equals(UtilsFactory.accountUtils().getUid())) {
                    resId = R.string.group_member_assign_admin_other;
                } else {
                    mTextView.setText(R.string.group_member_assign_admin_you);
                }
                break;
            case GROUP_DENY_ADMIN:
                String targetUid1 = chatEntity.getTargetUid();
                if (TextUtils.isEmpty(targetUid1) || !targetUid1.equals(UtilsFactory.accountUtils().getUid())) {
                    resId = R.string.group_member_deny_admin_other;
                } else {
                    mTextView.setText(R.string.group_member_deny_admin_you);
                }
                break;
        }


        // messages about another member need that member's name, loaded via setUser
        if(resId>0){
            Log.i("chatdebug","---"+chatEntity.getTargetUid());
            setUser(chatEntity.getTargetUid());
        }else {
            setUser(null);
        }
    }

    @Override
    public void onPeopleChange(Profile.Extend extend) {
        // Fills the pending format with the member's name, and a null name becomes an empty
        // string; for GROUP_LEAVE, the name goes into group_member_leave.
        mTextView.setText(itemView.getResources().getString(resId, extend.getName()==null ? "":extend.getName()));
    }

    @Override
    public void onGroupChange(GroupFullBean groupFullBean) {

    }
}
