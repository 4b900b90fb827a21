/*
 * Reuses the join-group row's avatar and name views to show a shared live item. The message's dict
 * string is parsed into a map: liveUrl feeds the avatar image, and liveName is placed in a
 * share_live_content hint with the name coloured blue. Empty overrides of setData and onClickBtn
 * turn off both profile-driven repaints and taps.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.HashMap;

public class ChatShareLiveHolder extends ChatJoinGroupHolder {
	private String mUrl;
	private String livekid;

	public ChatShareLiveHolder(View itemView, boolean isgroup) {
		super(itemView, isgroup);
	}

	@Override
	protected void chatEntity(ChatEntity chatEntity, ChatEntity before) {
		// The parent may first fill the views from the account profile when avatar is null. The
		// live data below then overwrites them whenever the dict is non-empty.
		super.chatEntity(chatEntity, before);
		if (chatEntity != null) {
			String extra = chatEntity.getDict();
			if(!TextUtils.isEmpty(extra)){
				HashMap map = UtilsFactory.elnolinMapsUtils().toMap(extra);
				livekid = (String) map.get("liveKid");
				mUrl = (String) map.get("liveUrl");
				String name = (String) map.get("liveName");
				ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayRoundedImage(mImageGroupAvatar, mUrl);
				Resources resources = mTxtShareName.getContext().getResources();
				String string = resources.getString(R.string.share_live_content, name);
				CharSequence charSequence = UtilsFactory.spannableUtils().genForeSpannable(string, name, R.color.blue);
				mTxtShareName.setText(charSequence);
			}
		}
	}

	@Override
	protected void setData(Profile.Extend extend) {
	}

	@Override
	protected void onClickBtn(View v) {
	}
}
