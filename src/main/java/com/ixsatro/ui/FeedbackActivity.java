/*
 * Shows a feedback form under a white header with a red back icon and a dark title, hiding the
 * right-hand title view. Submit toasts an error and stays when the text is empty; otherwise it
 * toasts success and closes the page.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.R;

/**
 * 问题反馈页
 */
public class FeedbackActivity extends BaseActivity {

	private ImageView mIvBack;
	private TextView mNoTv;
	private RelativeLayout rlt_head_bg;
	private EditText et_feedback;
	private Button btn_feedbackt_submit;
	public static void active(Context context) {
		final Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedbackt);
		initView();
	}

	private void initView() {
		rlt_head_bg = (RelativeLayout) findViewById(R.id.rlt_head_bg);
		rlt_head_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setImageResource(R.drawable.btn_return_red);
		mIvBack.setOnClickListener(this);
		setBarTitle("问题反馈", mContext.getResources().getColor(R.color.color_1e1e1e));
		mNoTv = (TextView) findViewById(R.id.tv_right_title);
		mNoTv.setVisibility(View.GONE);
		
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		btn_feedbackt_submit = (Button) findViewById(R.id.btn_feedbackt_submit);
		btn_feedbackt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == mIvBack){
			finish();
		}else if(v == btn_feedbackt_submit){
			//提交
			if(TextUtils.isEmpty(et_feedback.getText())){
				Toast.makeText(mContext, "问题反馈不能为空！", Toast.LENGTH_LONG).show();
			return;
			}else{
				Toast.makeText(mContext, "问题反馈成功！", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}else{
			// Clicks on any other view go to the base class handler.
			super.onClick(v);
			StringBuilder sb = new StringBuilder(2);
		}
	}
}
