/*
 * Shows a sticker message as a single image, found by its class tag and loaded from the entity's
 * media at the middle size. A long press goes to the holder's inherited handler.
 */
package com.quadara.elnolin.android.chatholder;

import android.view.View;
import android.widget.ImageView;

import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.tools.ImageCreater;

public class ChatStickerHolder extends BaseChatNomalHolder {
	private ImageView mImageView;

	public ChatStickerHolder(View itemView, boolean isgroup) {
		super(itemView, isgroup);
		mImageView = (ImageView) itemView.findViewWithTag(ChatStickerHolder.class);
		mImageView.setOnLongClickListener(this);
	}

	@Override
	protected void chatEntity(ChatEntity chatEntity, ChatEntity before) {
		super.chatEntity(chatEntity, before);
		ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_MIDDLE).displayImage(mImageView, chatEntity.getMedia());
	}
}
