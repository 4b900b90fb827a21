/*
 * Shows the host's end-of-broadcast summary. The launcher `actives` packs an `EndLiveAfterInfo`
 * and a visitor count into an Intent. `onCreate` reads both extras and the logged-in user before
 * `initView`, which needs `mInfo` and `loginUser` set. `initView` fills the session and daily rows
 * from the info and loads the user's head image as the background. Tapping finish closes the
 * screen, and tapping the summary row swaps it for the ranking screen.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytavia.yogrtkuplay.util.TimeUtil;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.EndLiveAfterInfo;
import com.ixsatro.model.User;
import com.ixsatro.ui.BaseActivity;

/**
 * 作者推流结束总结界面
 */
public class AnchorFinishActivity extends BaseActivity {

    private TextView tvFinish;
    private ImageView ivBg;
    private TextView tvDailyLikes;// 每日点赞
    private TextView tvDailyRanking;// 每日排名
    private TextView tvDailyCandy;// 每日钱袋
    private TextView tvDailyDuration;// 每日直播时长
    private TextView tvThisCandy;// 本次钱袋
    private TextView tvThisDuration;// 本次直播时长
    private TextView tvThisViewers;// 本次观众
    private static final String EXTRA_END_LIVE_AFTER_INFO = "endLiveAfterInfo";
    private static final String VISITOR_NUM = "visitor_num";
    private EndLiveAfterInfo mInfo;
    private User loginUser;
    private int mSize;
    private RelativeLayout rlSelectSummary;

    /**
     * Puts the two extras under the same keys that `onCreate` reads back, so the keys must stay in
     * step.
     */
    public static void actives(Context context, EndLiveAfterInfo endLiveInfo, int size) {
        Intent i = new Intent(context, AnchorFinishActivity.class);
        i.putExtra(EXTRA_END_LIVE_AFTER_INFO, endLiveInfo);
        i.putExtra(VISITOR_NUM, size);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_endhost);
        mInfo = (EndLiveAfterInfo) getIntent().getSerializableExtra(EXTRA_END_LIVE_AFTER_INFO);
        // The int put by `actives` comes back from `getSerializableExtra` as a boxed `Integer` and
        // is unboxed into `mSize`.
        mSize = (Integer) getIntent().getSerializableExtra(VISITOR_NUM);
        loginUser = Controller.getInstance(mContext).getUser();
        // Runs last because `initView` dereferences both `mInfo` and `loginUser`.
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
        // The activity itself is the listener, and `onClick` tells the two views apart by
        // reference.
        rlSelectSummary.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        tvThisCandy.setText(mInfo.getCoupon());
        // The raw duration goes through `TimeUtil.getParseDate` for display, and the daily
        // duration below is formatted the same way.
        tvThisDuration.setText(TimeUtil.getParseDate(mInfo.getDuration()));
        tvThisViewers.setText(mInfo.getViewer());

        // The daily row is filled from the same `mInfo` fields as the session row: likes and
        // ranking both show `getLikeer()`, and candy shows `getCoupon()`.
        tvDailyLikes.setText(mInfo.getLikeer());
        tvDailyRanking.setText(mInfo.getLikeer());
        tvDailyCandy.setText(mInfo.getCoupon());
        tvDailyDuration.setText(TimeUtil.getParseDate(mInfo.getDuration()));

        // The background is the logged-in user's head image, loaded through the app manager into
        // `ivBg`.
        SytaviaAPPManager.getInstance().displayImage(loginUser.getHead_image_url(), ivBg);
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, before the checks against the views registered in
        // `initView`.
        super.onClick(v);
        if(v == tvFinish)
        {
            finish();
        }else if (v == rlSelectSummary) {
            // `finish()` follows `startActivity` so that going back from the ranking screen skips
            // this summary.
            startActivity(new Intent(this, RankingActivity.class));
            finish();
        }
    }
}
