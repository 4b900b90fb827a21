/*
 * Shows the logged-in user's level progress: a read-only bar, the experience bounds, how much
 * experience remains to the next level, and the current level name. initView wires the views and
 * then calls initData, which loads the user's detail record by uid and fills every view in the
 * callback. Failures show either a network message or the server's message.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.ToastUtil;

/**
 * 我的等级页面
 * 
 */
public class GradeActivity extends BaseActivity {

	/**
	 * Taken from Controller; initData needs it to be non-null in order to read the uid.
	 */
	private User mLoginUser;

	private ImageView mIvBack;
	private TextView mNoTv;

	private TextView txv_min_grade, txv_max_grade, txv_experience,txv_user_level_name;
	private SeekBar seekBar;

	public static void active(Context context) {
		Intent intent = new Intent(context, GradeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);
		initView();

	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);

		setBarTitle("我的等级");

		mNoTv = (TextView) findViewById(R.id.tv_right_title);
		mNoTv.setVisibility(View.GONE);

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// Disabled so the bar only displays progress and cannot be dragged.
		seekBar.setEnabled(false);
		txv_min_grade = (TextView) findViewById(R.id.txv_min_grade);
		txv_max_grade = (TextView) findViewById(R.id.txv_max_grade);
		txv_experience = (TextView) findViewById(R.id.txv_experience);
		txv_user_level_name = (TextView)findViewById(R.id.txv_user_level_name);
		initData();
	}

	private void initData() {
		Controller controller = Controller.getInstance(this);
		mLoginUser = controller.getUser();
		mRequest.loadDetailInfo(mLoginUser.getUid(),
				new ResultCallback<UserResult>() {

					@Override
					public void onCallback(UserResult result) {
						if (result.isSuccess()) {
							User user = result.getResult_data();
							if (user == null) {
								return;
							}
							// Missing values count as 0; present ones are parsed as decimal
							// integers.
							int minGrade = user.getMin_experience() == null ? 0
									: Integer.valueOf(user
											.getMin_experience());
							int maxGrade = user.getMax_experience() == null ? 0
									: Integer.valueOf(user
											.getMax_experience());
							int experience = user.getExperience() == null ? 0
									: Integer.valueOf(user.getExperience());
							// The bar runs from 0 to maxGrade and shows absolute experience, so
							// minGrade appears only as text.
							seekBar.setMax(maxGrade);
							seekBar.setProgress(experience);
							// Builds the next level's name: "LV3" becomes "3", then 4, then "LV4".
							// If what remains is not a number, the stripped text is kept.
							String userLevelName = user.getUser_level_name().replace("LV", "");
							try {
								int level = Integer.valueOf(userLevelName);
								level++;
								userLevelName = "LV" + level;
							}catch (Exception e){
							}
							txv_min_grade.setText(minGrade + "");
							txv_max_grade.setText(maxGrade + "");
							// For example, maxGrade 500 and experience 320 give 180 remaining.
							txv_experience.setText("还差"+(maxGrade - experience) + "就能升级到" + userLevelName);
							String text = null;
							try {
								text = user.getUser_level_name();
								// Inserts a dot after the first two characters, so "LV3" shows as
								// "LV.3"; a name shorter than two characters throws and leaves the
								// label unchanged.
								text = text.substring(0,2)+"."+text.substring(2,text.length());
								txv_user_level_name.setText(text);
							}catch (Exception e){
								e.printStackTrace();
							}

						} else if (result.isNetworkErr()) {
							ToastUtil.showToast(mContext,
									R.string.not_active_network, 1);
						} else {
							ToastUtil.showToast(mContext, result.getMsg(mContext), 1);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The back arrow is handled here; any other click goes to BaseActivity.
		if (v == mIvBack) {
			finish();
		} else {
			super.onClick(v);
		}
	}

}
