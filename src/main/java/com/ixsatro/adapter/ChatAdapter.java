/*
 * Feeds a chat ListView with two row layouts: msg_type 0 is drawn as text sent by the logged-in
 * user and msg_type -1 as received text. Each row reuses its inflated views through a holder kept
 * in the view tag. The message is shown with emoji parsed into spans, and a timestamp appears only
 * where the per-position flags from PublicUtil.setTimeShow allow it. Sent rows show the stored
 * login user's avatar; received rows show the head image of the list's last entry. upData swaps in
 * a new list and recomputes these derived values.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.TbChatList;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.User;
import com.ixsatro.tools.PublicUtil;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.emoji.EmojiParser;
import com.ixsatro.tools.emoji.ParseEmojiMsgUtil;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private static final int View_RE_TEXT = -1;// 接受文本
	private static final int View_RIGHT_TEXT = 0;// 发送文本

	private List<TbChatList> list;
	private LayoutInflater inflater;
	private TbChatList tbChat;
	private int type;
	/**
	 * One flag per list position, parallel to list; it has to be rebuilt whenever list changes, as
	 * upData does.
	 */
	private List<Boolean> isShowTimes;
	private User loginUser;
	/**
	 * Head image used for every received row, taken from the last entry of the list.
	 */
	private String reHeadImage;

	private final int typenum = 2;// 类型数量
	private String time = "0";
	private Context mContext;

	/**
	 * The login user is read once here, so a later setUser is not reflected in sent rows until a
	 * new adapter is built. list must not be null, because getCount calls size on it.
	 */
	public ChatAdapter(List<TbChatList> list, Context context) {
		super();
		this.list = list;
		isShowTimes = PublicUtil.setTimeShow(list);
		inflater = LayoutInflater.from(context);
		loginUser = SytaviaAPPManager.getInstance().getUser();
		if (list != null && list.size() > 0) {
			reHeadImage = list.get(list.size() - 1).getHeadimg();
		}
		mContext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getViewTypeCount() {
		return typenum;
	}

	@Override
	public int getItemViewType(int position) {
		// Returned unchanged from the message, so only -1 and 0 select a layout in getView.
		return list.get(position).getMsg_type();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RightTextHodler rightTextHodler = null;
		ReTextHodler reTextHodler = null;
		tbChat = list.get(position);
		type = getItemViewType(position);
		time = tbChat.getTime();

		// A fresh row is inflated and its views cached in a holder; a recycled row reads its
		// holder back from the tag. The row type decides which holder class the tag holds.
		if (convertView == null) {
			switch (type) {
			case View_RIGHT_TEXT:// 发送文本
				rightTextHodler = new RightTextHodler();
				convertView = inflater.inflate(R.layout.chat_send_text_item,
						null);
				rightTextHodler.iv_head = (ImageView) convertView
						.findViewById(R.id.iv_head);
				rightTextHodler.iv_auth = (ImageView) convertView
						.findViewById(R.id.iv_auth);
				rightTextHodler.tv_text = (TextView) convertView
						.findViewById(R.id.tv_text);
				rightTextHodler.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(rightTextHodler);
				break;

			case View_RE_TEXT:// 接受文本
				reTextHodler = new ReTextHodler();
				convertView = inflater.inflate(R.layout.chat_re_text_item, null);
				reTextHodler.iv_head = (ImageView) convertView
						.findViewById(R.id.iv_head);
				reTextHodler.iv_auth = (ImageView) convertView
						.findViewById(R.id.iv_auth);
				reTextHodler.tv_text = (TextView) convertView
						.findViewById(R.id.tv_text);
				reTextHodler.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(reTextHodler);
				break;
			}

		} else {
			switch (type) {
			case View_RIGHT_TEXT:
				rightTextHodler = (RightTextHodler) convertView.getTag();
				break;

			case View_RE_TEXT:
				reTextHodler = (ReTextHodler) convertView.getTag();
				break;
			}

		}
		// 发送文本布局
		switch (type) {

		case View_RIGHT_TEXT:
			// Any exception while reading the flag or formatting the time is printed, and the row
			// is still filled in.
			try {
				if (isShowTimes.get(position)) {
					rightTextHodler.tv_time.setVisibility(View.VISIBLE);
					rightTextHodler.tv_time.setText(StringUtils.getDateString(StringUtils.toLong(tbChat.getTime())));
				} else {
					rightTextHodler.tv_time.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String msg = EmojiParser.getInstance(mContext).parseEmoji(
					tbChat.getMessage());
			SpannableString spanText = ParseEmojiMsgUtil.getExpressionString(
					mContext, msg);
			rightTextHodler.tv_text.setText(spanText);
			SytaviaAPPManager.getInstance().displayImage(loginUser.getHead_image_url(),
					rightTextHodler.iv_head);// 头像
			// On sent rows the badge follows the login user's verified_anchor value "1".
			if ("1".equals(loginUser.getVerified_anchor())) {
				rightTextHodler.iv_auth.setVisibility(View.VISIBLE);
			} else {
				rightTextHodler.iv_auth.setVisibility(View.GONE);
			}
			break;
		case View_RE_TEXT:
			try {
				if (isShowTimes.get(position)) {
					reTextHodler.tv_time.setVisibility(View.VISIBLE);
					reTextHodler.tv_time.setText(StringUtils.getDateString(StringUtils.toLong(tbChat.getTime())));
				} else {
					reTextHodler.tv_time.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String rePreMsg = EmojiParser.getInstance(mContext).parseEmoji(
					tbChat.getMessage());
			SpannableString rePreSpanText = ParseEmojiMsgUtil
					.getExpressionString(mContext, rePreMsg);
			reTextHodler.tv_text.setText(rePreSpanText);
			SytaviaAPPManager.getInstance()
					.displayImage(reHeadImage, reTextHodler.iv_head);// 头像
			// On received rows the badge depends on the message's own status being "1".
			if ("1".equals(tbChat.getStatus())) {
				reTextHodler.iv_auth.setVisibility(View.VISIBLE);
			} else {
				reTextHodler.iv_auth.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

		return convertView;

	}

	/**
	 * If the new list is empty, reHeadImage keeps its previous value. notifyDataSetChanged makes
	 * the ListView call getView again.
	 */
	public void upData(List<TbChatList> list) {
		this.list = list;
		isShowTimes = PublicUtil.setTimeShow(list);
		if (list != null && list.size() > 0) {
			reHeadImage = list.get(list.size() - 1).getHeadimg();
		}
		notifyDataSetChanged();
	}

	class RightTextHodler {
		ImageView iv_head, iv_auth;
		TextView tv_text;
		TextView tv_time;
	}

	class ReTextHodler {// 接受文本
		ImageView iv_head, iv_auth;
		TextView tv_text;
		TextView tv_time;
	}

}
