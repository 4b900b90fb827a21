/*
 * Shows the blacklist screen: a titled header with a back icon, a hidden right title, and a list
 * view that initView looks up. onClick handles only the back icon, which finishes the activity.
 * Unlike its sibling screens, it passes no other click on to the base class.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.adapter.BlackerPeopleAdapter;

public class BlockerActivity extends BaseActivity {

	private ImageView mIvBack;
	private TextView tv_mid_title;
	private TextView tv_right_title;

	private ListView lv_block;

	private BlackerPeopleAdapter mAdapter;


	/**
	 * Launcher that passes no extras.
	 */
	public static void active(Context context) {
		context.startActivity(new Intent(context, BlockerActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blocker);
		initView();
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);
		tv_mid_title = (TextView) findViewById(R.id.tv_mid_title);
		tv_mid_title.setText("黑名单");
		lv_block = (ListView) findViewById(R.id.lv_block);
		tv_right_title = (TextView) findViewById(R.id.tv_right_title);
		tv_right_title.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the back icon is ignored here.
		if (v == mIvBack) {
			finish();
		}
	}
}
