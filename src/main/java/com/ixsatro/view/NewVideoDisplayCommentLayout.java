/*
 * Shows one comment row. init runs from every constructor: it inflates a fixed item layout into
 * this frame and keeps handles on the nickname, sex icon, time and comment text views. setData
 * then fills those views from a string map.
 */
package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;

import java.util.Map;

public class NewVideoDisplayCommentLayout extends FrameLayout{

	private ImageView iv_sex;
	private CircleImageView iv_user_head;
	private TextView tv_nick;
	private TextView tv_pl_info;
	private TextView tv_datetime;
	private View view;

	public NewVideoDisplayCommentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NewVideoDisplayCommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewVideoDisplayCommentLayout(Context context) {
		super(context);
		init();
	}
	
	public void init(){
		view = View.inflate(getContext(), R.layout.item_new_video_pl, this);
		tv_nick = (TextView) view.findViewById(R.id.tv_nick);
		iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
		tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
		tv_pl_info = (TextView) view.findViewById(R.id.tv_pl_info);
	}
	
	
	/**
	 * Reads the keys nick, swx, datetime and pl. A missing swx entry throws, while a missing text
	 * key only leaves that view blank.
	 */
	public void setData(Map<String, String> data){
		tv_nick.setText(data.get("nick"));
		// Only the value "2" picks the male icon, and every other value shows the female icon.
		if (data.get("swx").toString().equals("2")) {
			iv_sex.setBackgroundResource(R.drawable.icon_male);
		}else {
			iv_sex.setBackgroundResource(R.drawable.icon_female);
		}
		tv_datetime.setText(data.get("datetime"));
		tv_pl_info.setText(data.get("pl"));
	}

}
