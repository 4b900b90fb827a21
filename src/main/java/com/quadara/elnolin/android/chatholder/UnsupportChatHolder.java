/*
 * Shows a fixed notice view for a message whose content is not rendered. Binding and both change
 * callbacks do nothing, and only a long press on the notice is wired, to the inherited handler.
 */
package com.quadara.elnolin.android.chatholder;

import android.view.View;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;

public class UnsupportChatHolder extends BaseChatHolder {
	public UnsupportChatHolder(View itemView,boolean isgroup) {
		super(itemView,isgroup);
		itemView.findViewById(R.id.text_nosupport).setOnLongClickListener(this);
	}

	@Override
	protected void chatEntity(ChatEntity chatEntity, ChatEntity before) {

	}

	@Override
	public void onGroupChange(GroupFullBean group) {

	}

	@Override
	public void onPeopleChange(Profile.Extend extend) {

	}
}
