/*
 * Displays a shared-group card with the group's name, location and round avatar, all read from the
 * message's Dict object. The visit button reads the group id from the currently bound entity at
 * click time and opens the group info screen. Nothing happens if the entity or its Dict is null. A
 * long press on the card container is routed to the holder's inherited handler, and group change
 * callbacks are ignored.
 */
package com.quadara.elnolin.android.chatholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChatShareHolder extends BaseChatNomalHolder {
	private TextView  mTxtShareLocation;
	private TextView  mTxtShareName;
	private ImageView mImageGroupAvatar;
	private View      mBtnShare;

	public ChatShareHolder(View itemView, boolean isgroup) {
		super(itemView, isgroup);
		mTxtShareLocation = (TextView) itemView.findViewById(R.id.txt_group_location);
		mTxtShareName = (TextView) itemView.findViewById(R.id.txt_group_name);
		mImageGroupAvatar = (ImageView) itemView.findViewById(R.id.group_icon);
		mBtnShare = itemView.findViewById(R.id.btn_visit_group);

		mBtnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_share_group_chat_view_btn_click);
				// Reads the chatEntity field when clicked, not at construction, so the button
				// follows whichever message is bound now.
				if (chatEntity != null) {
					if (chatEntity.getDictObject() != null) {
						String groupid = chatEntity.getDictObject().groupID;
						GroupInfoActivity.startGroupInfoScreen(v.getContext(), groupid);
					}
				}
			}
		});
		itemView.findViewById(R.id.share_container).setOnLongClickListener(this);
	}

	@Override
	protected void chatEntity(ChatEntity chatEntity, ChatEntity before) {
		super.chatEntity(chatEntity, before);
		// With a null entity or a null Dict, the method returns before touching the views, so they
		// keep what an earlier bind set.
		if (chatEntity == null) {
			return;
		}
		ChatEntity.Dict dictObject = chatEntity.getDictObject();
		if (dictObject == null) {
			return;
		}
		mTxtShareName.setText(dictObject.groupName);
		mTxtShareLocation.setText(dictObject.location);
		ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayRoundedImage(mImageGroupAvatar, dictObject.avatarURL);
	}

	@Override
	public void onGroupChange(GroupFullBean group) {

	}
}
