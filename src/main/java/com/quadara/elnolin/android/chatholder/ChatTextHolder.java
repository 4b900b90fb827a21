/*
 * Shows a text message with clickable links. When the attached dict marks the message as a reply,
 * it also shows a quoted block with the replied-to name and content, rendered with small
 * emoticons. The message from the last bind is kept in a field so onReply can hand it, together
 * with uid, to the hosting BaseChatActivity.
 */
package com.quadara.elnolin.android.chatholder;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.chat.BaseChatActivity;
import com.quadara.elnolin.android.utils.EmoticonFactory;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.HashMap;

public class ChatTextHolder extends BaseChatNomalHolder {
	private TextView txtContent;
	private TextView txtReplyContent;
	private TextView txtReplyName;
	private View     mLayoutReply;
	private CharSequence message;

	public ChatTextHolder(View itemView, boolean isgroup) {
		super(itemView, isgroup);
		View container = itemView.findViewWithTag(ChatTextHolder.class);
		txtContent = (TextView) container.findViewById(R.id.txt_content);
		txtReplyContent= (TextView) container.findViewById(R.id.txt_reply_content);
		txtReplyName= (TextView) container.findViewById(R.id.txt_reply_name);
		mLayoutReply= container.findViewById(R.id.layout_reply);
		container.setOnLongClickListener(this);
	}

	@Override
	protected void chatEntity(ChatEntity chatEntity, ChatEntity before) {
		super.chatEntity(chatEntity, before);
		message = chatEntity.getMessage();
		txtContent.setText(UtilsFactory.spannableUtils()
				.getSpannableWithLink(txtContent.getContext(), message, txtContent, txtContent.getCurrentTextColor()));
		String attachDict = chatEntity.getAttachDict();
		// Hidden up front so a row without a reply never shows a quote left from an earlier bind.
		mLayoutReply.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(attachDict)){
			HashMap map = UtilsFactory.elnolinMapsUtils().toMap(attachDict);
			int type = -1;
			// A missing or non-numeric type makes valueOf throw; the exception is swallowed and
			// type stays -1, so the quote stays hidden. Only the value "0" shows it.
			try {
				type = Integer.valueOf((String) map.get("type"));
			} catch (Exception e) {
			}
			if(type == 0){
				mLayoutReply.setVisibility(View.VISIBLE);
				String name = (String) map.get("reply_name");
				// A name such as "Ann" displays as "Ann:", and a null name displays as "null:".
				txtReplyName.setText(name+":");
				String content = (String) map.get("reply_content");
				// Emoticons are converted first, then links are added on top of that spannable.
				Spannable spannable = EmoticonFactory.getInstance(txtReplyContent.getContext().getApplicationContext()).getSmallSmiledText(content);
				txtReplyContent.setText(UtilsFactory.spannableUtils().getSpannableWithLink(txtReplyContent.getContext(), spannable, txtReplyContent, txtReplyContent.getCurrentTextColor()));
			}
		}
	}

	@Override
	protected void onReply() {
		super.onReply();
		// Only an activity context of this type can open the reply box; with any other context,
		// only the base behaviour runs.
		if(txtContent.getContext() != null && txtContent.getContext() instanceof BaseChatActivity){
			((BaseChatActivity) txtContent.getContext()).openReply(uid,message);
		}
	}
}
