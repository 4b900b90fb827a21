/*
 * Shows a chat row with a fixed notice image in place of message content, sized as a square half
 * the screen width. Tapping the image opens PrivacyWebActivity and logs an analytics event. A long
 * press goes to the holder's inherited handler.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.options.PrivacyWebActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChatPostImageHolder extends BaseChatNomalHolder {
	private ImageView imageView;
	/**
	 * Computed once per holder from the display width; for example, a display 1080 pixels wide
	 * gives 540 for both sides.
	 */
	private int       mSquareSize = UtilsFactory.tools().getDisplaySize().x / 2;

	public ChatPostImageHolder(View itemView, boolean isGroup) {
		super(itemView, isGroup);
		imageView = (ImageView) itemView.findViewWithTag(ChatPostImageHolder.class);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), PrivacyWebActivity.class);
				v.getContext().startActivity(intent);
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_post_delete_from_yobby_picture_click);
			}
		});
		imageView.setOnLongClickListener(this);
	}

	@Override protected void chatEntity(ChatEntity chatEntity, ChatEntity before) {
		super.chatEntity(chatEntity, before);
		// The size is applied on every bind, before the image resource is set.
		imageView.getLayoutParams().width = mSquareSize;
		imageView.getLayoutParams().height = mSquareSize;
		imageView.setImageResource(R.mipmap.icon_post_delete);
	}
}
