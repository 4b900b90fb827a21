/*
 * Shows an anchor's end-of-broadcast summary of candy, duration, viewer and like figures, taken
 * from a LiveEndInfo in the launch intent and shown over the user's profile image. The screen is
 * started through actives, which puts the info and a visitor count into the intent. onCreate reads
 * them back before initView fills the views. Tapping the finish text closes the screen, while
 * tapping the summary row opens RankingActivity and closes this one.
 */
package com.quadara.elnolin.android.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.bean.LiveEndInfo;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class AnchorFinishActivity extends BaseActivity implements View.OnClickListener {

	private static final String EXTRA_END_LIVE_AFTER_INFO = "endLiveAfterInfo";
	private static final String VISITOR_NUM = "visitor_num";
	private LiveEndInfo mInfo;
	private ImageView ivBg;
	private TextView tvFinish, tvDailyLikes, tvDailyRanking, tvDailyCandy,
			tvDailyDuration;
	private TextView tvThisCandy, tvThisDuration, tvThisViewers;
	private RelativeLayout rlSelectSummary;
	private int mSize;

	/**
	 * Both extras are required by onCreate. Info must be non-null because initView reads it, and
	 * size is stored as a boxed Integer so that it can be read back with getSerializableExtra.
	 */
	public static void actives(Context context, LiveEndInfo info, int size) {
		Intent intent = new Intent(context, AnchorFinishActivity.class);
		intent.putExtra(EXTRA_END_LIVE_AFTER_INFO, info);
		intent.putExtra(VISITOR_NUM, size);

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity_endhost);
		mInfo = (LiveEndInfo) getIntent().getSerializableExtra(
				EXTRA_END_LIVE_AFTER_INFO);
		// A missing visitor extra yields null here and fails on unboxing, so the screen must be
		// opened through actives.
		mSize = (Integer) getIntent().getSerializableExtra(VISITOR_NUM);

		initView();
	}

	private void initView() {
		ivBg = (ImageView) findViewById(R.id.ivBg);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvDailyLikes = (TextView) findViewById(R.id.tvDailyLikes);
		tvDailyRanking = (TextView) findViewById(R.id.tvDailyRanking);
		tvDailyCandy = (TextView) findViewById(R.id.tvDailyCandy);
		tvDailyDuration = (TextView) findViewById(R.id.tvDailyDuration);
		tvThisCandy = (TextView) findViewById(R.id.tvThisCandy);
		tvThisDuration = (TextView) findViewById(R.id.tvThisDuration);
		tvThisViewers = (TextView) findViewById(R.id.tvThisViewers);
		rlSelectSummary = (RelativeLayout) findViewById(R.id.rlSelectSummary);
		rlSelectSummary.setOnClickListener(this);
		tvFinish.setOnClickListener(this);

		// Numbers are joined to an empty string so that setText receives text and not an int,
		// which it would read as a string resource id.
		tvThisCandy.setText("" + mInfo.getCandyAmount());
		tvThisDuration.setText(UtilsFactory.timestampUtils().getLiveTime(
				mInfo.getDuration().intValue()));
		tvThisViewers.setText("" + mInfo.getViewerAmount());
		tvDailyLikes.setText("" + mInfo.getLikeAmount());
		tvDailyRanking.setText("" + mInfo.getLikeAmount());
		tvDailyCandy.setText("" + mInfo.getCandyAmount());

		ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayImage(ivBg,
				UtilsFactory.accountUtils().getProfileImage());
	}

	@Override
	public void onClick(View v) {
		if (v == tvFinish) {
			finish();
		} else if (v == rlSelectSummary) {
			startActivity(new Intent(this, RankingActivity.class));
			// Finishing after starting the ranking screen keeps this summary out of the back
			// stack.
			finish();
		}
	}

}
