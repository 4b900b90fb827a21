/*
 * Renders a chat row announcing that someone joined a group, made of a round avatar and a
 * localized hint in which the person's name is coloured blue. Binding runs the base holder's logic
 * first. When the inherited avatar field is still null, it fills the row from the signed-in
 * account's own profile and sets uid to that account. Later profile updates arriving through
 * onPeopleChange repaint the same two views via setData. ChatShareLiveHolder reuses these views
 * and overrides setData and onClickBtn.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChatJoinGroupHolder extends BaseChatNomalHolder {

	protected TextView mTxtShareName;
	protected ImageView mImageGroupAvatar;

	public ChatJoinGroupHolder(View itemView,boolean isgroup) {
		super(itemView,isgroup);
		mImageGroupAvatar = (ImageView) itemView.findViewById(R.id.group_icon);
		mTxtShareName = (TextView) itemView.findViewById(R.id.txt_group_name);
		// A long press goes to this holder's inherited long-click handling.
		itemView.findViewById(R.id.share_container).setOnLongClickListener(this);
		itemView.findViewById(R.id.share_container).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onClickBtn(v);
			}
		});
	}

	/**
	 * Opens whichever uid is set at tap time, from the last bind or from the base class;
	 * subclasses override this to change or drop the tap action.
	 */
	protected void onClickBtn(View v) {
		ProfileMainActivity.start(v.getContext(), uid);
	}

	@Override
	protected void chatEntity(ChatEntity chatEntity, ChatEntity before) {
		super.chatEntity(chatEntity, before);
		if (avatar == null) {
			uid = UtilsFactory.accountUtils().getUid();
			ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayRoundedImage(mImageGroupAvatar, UtilsFactory.accountUtils().getProfileImage());
			Resources resources = mTxtShareName.getContext().getResources();
			// The profile name both fills the format placeholder and is the substring that
			// genForeSpannable colours blue, so the colouring only applies if the same string is
			// passed to both calls.
			String string = resources.getString(R.string.chat_join_group_txt_hint, UtilsFactory.accountUtils().getProfileName());
			CharSequence charSequence = UtilsFactory.spannableUtils().genForeSpannable(string, UtilsFactory.accountUtils().getProfileName(), R.color.blue);
			mTxtShareName.setText(charSequence);
		}
	}

	@Override
	public void onGroupChange(GroupFullBean group) {

	}

	@Override
	public void onPeopleChange(Profile.Extend extend) {
		super.onPeopleChange(extend);
		// Replaces whatever the account-based bind showed with the updated person's avatar and
		// name.
		setData(extend);
	}

	protected void setData(Profile.Extend extend) {
		ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayRoundedImage(mImageGroupAvatar, extend.getAvatar());
		Resources resources = mTxtShareName.getContext().getResources();
		String string = resources.getString(R.string.chat_join_group_txt_hint, extend.getName());
		CharSequence charSequence = UtilsFactory.spannableUtils().genForeSpannable(string, extend.getName(), R.color.blue);
		mTxtShareName.setText(charSequence);
	}

}
