/*
 * Row holder for ordinary chat messages that adds the sender's avatar and name, a sending spinner
 * and a read marker to BaseChatHolder. In group chats it shows avatar and name only where a new
 * block starts, calls setUser with the sender id, and fills both when onPeopleChange delivers a
 * profile. Tapping the avatar opens the sender's profile; a long press opens a notice in
 * GroupChatActivity. In one-to-one chats avatar and name are hidden and the read marker is used
 * instead.
 */
package com.quadara.elnolin.android.chatholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.chat.GroupChatActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;

public class BaseChatNomalHolder extends BaseChatHolder {

    protected TextView mName;
    protected ImageView avatar;
    /**
     * Sender name from the last profile delivered; the avatar long press does nothing until it is
     * set.
     */
    private String name;
    private View readStateView;
    private View mLoading;

    public BaseChatNomalHolder(View itemView, boolean isGroup) {
        super(itemView, isGroup);
        mName = itemView.findViewById(R.id.name);
        avatar = itemView.findViewById(R.id.avatar);
        mLoading = itemView.findViewById(R.id.chat_sending_state);
        readStateView = itemView.findViewById(R.id.image_read);

        if (isGroup) {
            if (avatar != null) {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the bound entity at click time, so a recycled row opens the
                        // profile of its current sender.
                        ProfileMainActivity.start(v.getContext(), chatEntity.getUid());
                    }
                });
                avatar.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!TextUtils.isEmpty(name)) {
                            Activity topActivity = ActivityManager.getInstance().getTopActivity();
                            if (topActivity != null && topActivity instanceof GroupChatActivity) {
                                ((GroupChatActivity)topActivity).openNotice(uid,name,true);
                            }
                        }
                        return true;
                    }
                });
            }

        } else {
            if (avatar != null) {
                avatar.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void chatEntity(ChatEntity entity, ChatEntity last) {
        // Kept for the avatar long press, which passes it to openNotice.
        uid = entity.getUid();
        if (isGroup) {
            if (avatar != null) {
                // The base class has already set the time label's visibility, so it can be checked
                // here. Avatar and name show when the row starts a block: its time label is
                // visible, it is the first row, the sender changed, or the previous row is in the
                // band at or above 100. Otherwise the avatar becomes INVISIBLE, keeping its space,
                // and the name is GONE.
                if (mDateView.getVisibility() == View.VISIBLE || last == null || (entity.getUid() != null && !entity.getUid().equals(last.getUid())) || ChatHolderCreater.getInstance().getChatType(last) >= 100 ) {
                    avatar.setVisibility(View.VISIBLE);
                    mName.setVisibility(View.VISIBLE);
                } else {
                    avatar.setVisibility(View.INVISIBLE);
                    mName.setVisibility(View.GONE);
                }
                setUser(entity.getUid());
            }
        } else {
            if (readStateView != null) {
                if (entity.hasRead()) {
                    readStateView.setVisibility(View.VISIBLE);
                } else {
                    readStateView.setVisibility(View.GONE);
                }
            }
        }

        // Layouts without a spinner view skip this step; otherwise it shows only while the message
        // is sending.
        if(mLoading != null){
            if (entity.isSending()) {
                mLoading.setVisibility(View.VISIBLE);
            } else {
                mLoading.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onPeopleChange(Profile.Extend people) {
        // A null profile leaves the current avatar and name untouched.
        if (people != null) {
            name = people.getName();
            ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(avatar, people.getAvatar(), R.mipmap.avatar);
            mName.setText(people.getName());
        }
    }

    @Override
    public void onGroupChange(GroupFullBean groupFullEntity) {

    }

}
