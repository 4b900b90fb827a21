/*
 * Shows the points task screen: a seven-day check-in strip, daily tasks read from string arrays,
 * invite entries and a lucky-tree button with a countdown. onCreate builds the static views, shows
 * a loading overlay and asks the presenter for the rules. The presenter answers through the IView
 * callbacks, and each success starts the next request: rules, then the next check-in state, then
 * the lucky tree, then user info, then the invite limit when there is no invite code. Most
 * failures in that chain show a network-error toast and finish the activity. mHandler runs the
 * countdown against shakeTime, measured in seconds.
 */
package com.quadara.elnolin.android.point.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.point.PointTaskBean;
import com.quadara.elnolin.android.point.controller.PointController;
import com.quadara.elnolin.android.point.presenter.PointPresenter;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class PointTaskActivity extends BaseActivity implements PointController.IView, View.OnClickListener {

    View vback;
    ImageView imgTree;
    CustomTextView tvTree;
    View viewLoading;

    CustomTextView tvCheckin;
    CustomTextView tvCheckinHit;
    View vCheckinLoad;
    LinearLayout layoutCheckinList;
    View layoutCheckinHit;

    LinearLayout layoutDailyTask;

    CustomTextView tvInputInvite;
    View itemInvite;
    View LayoutInviteCode;

    List<PointTaskBean> mTaskBeans;

    String[] taskTitle;
    String[] taskContent;
    String[] taskPoints;
    String[] taskKeys;
    private List<View> mCheckinViews;
    String[] checkinPoints;

    Drawable mDrawUp;
    Drawable mDrawDown;

    /**
     * Number of days already checked in, as last reported by onCheckInNext. It is also the number
     * of filled circles in the strip.
     */
    int checkinPosition;

    private PointPresenter mPresenter;
    /**
     * Shared by every task row. It opens or closes the row's description and swaps the arrow: the
     * collapse icon while open, the expand icon while closed.
     */
    private View.OnClickListener mTaskOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = (String) v.getTag();
            View content = v.findViewById(R.id.txt_task_content);
            ImageView ico = (ImageView) v.findViewById(R.id.img_arrow);
            boolean isOpen = content.getVisibility() == View.VISIBLE;
            content.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            ico.setImageDrawable(isOpen ? mDrawDown : mDrawUp);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_task);

        vback = findViewById(R.id.back);
        imgTree = (ImageView) findViewById(R.id.img_tree);
        tvTree = (CustomTextView) findViewById(R.id.txt_tree);
        viewLoading = findViewById(R.id.view_loading);

        tvCheckin = (CustomTextView) findViewById(R.id.txt_check_in);
        tvCheckinHit = (CustomTextView) findViewById(R.id.check_hit);
        vCheckinLoad = findViewById(R.id.checkin_loading);
        layoutCheckinList = (LinearLayout) findViewById(R.id.layout_checkin_date);
        layoutCheckinHit = findViewById(R.id.layout_checkin);

        layoutDailyTask = (LinearLayout) findViewById(R.id.layout_daily_task);

        LayoutInviteCode = findViewById(R.id.layout_input_invite);
        tvInputInvite = (CustomTextView) findViewById(R.id.txt_input_invite_coins);
        itemInvite = findViewById(R.id.layout_invite);

        CustomTextView txtInviteCoins = (CustomTextView) findViewById(R.id.txt_invite_coins);
        txtInviteCoins.setText(getString(R.string.task_point, "3000"));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        int screenWidth = UtilsFactory.tools().getDisplaySize().x;
        // The tree image is one sixth of the screen width in height, for example 180 px on a
        // display 1080 px wide.
        params.height = screenWidth / 6;
        params.width = screenWidth;

        imgTree.setLayoutParams(params);

        mCheckinViews = new ArrayList<>();

        // InitData must run before initTask. It builds mTaskBeans and loads mDrawDown, which
        // initTask places on each arrow.
        InitData();
        initTask(mTaskBeans);
        tvTree.setOnClickListener(this);
        vback.setOnClickListener(this);
        tvCheckin.setOnClickListener(this);
        viewLoading.setOnClickListener(this);
        vCheckinLoad.setOnClickListener(this);
        itemInvite.setOnClickListener(this);
        LayoutInviteCode.setOnClickListener(this);
        // The overlay stays visible until onUserInfoResult succeeds, near the end of the presenter
        // chain started by requestRules.
        showViewLoading();
        mPresenter = PointPresenter.getInstall();
        mPresenter.addView(this);
        mPresenter.requestRules();
    }

    /**
     * Rebuilds the check-in strip from scratch. Days with an index below checkinCount get the
     * filled background, white point text and a dot; the rest get the grey style. For example, a
     * count of 3 fills days 1 to 3 of 7.
     */
    private void initCheckinView(String[] checkinList, int checkinCount) {
        float margin = getResources().getDimensionPixelOffset(R.dimen.margin_ss);
        Drawable checkinDrawable = ContextCompat.getDrawable(this, R.drawable.circle_blanck);
        Drawable notCheckinDrawable = ContextCompat.getDrawable(this, R.drawable.circle_grey_solid_white);
        int checkinColor = ContextCompat.getColor(this, R.color.white);
        int notCheckinColor = ContextCompat.getColor(this, R.color.grey_89);
        // Any list without exactly seven entries leaves the current strip and mCheckinViews
        // unchanged.
        if (checkinList == null || checkinList.length != 7) {
            return;
        }
        int DAY_COUNT = checkinList.length;
        layoutCheckinList.removeAllViews();
        // mCheckinViews keeps the day views in order, so onCheckInResult can restyle a single day
        // without rebuilding the strip.
        mCheckinViews.clear();
        for (int i = 0; i < DAY_COUNT; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            params.setMargins((int) margin, 0, (int) margin, 0);
            View dayView = LayoutInflater.from(this).inflate(R.layout.item_point_date, null);
            dayView.setLayoutParams(params);
            View dayContent = dayView.findViewById(R.id.layout_point_date);
            CustomTextView dayPoint = (CustomTextView) dayView.findViewById(R.id.txt_point);
            View checkinMark = dayView.findViewById(R.id.dot);
            CustomTextView dayDate = (CustomTextView) dayView.findViewById(R.id.txt_date);
            boolean checkin = i < checkinCount;
            dayContent.setBackground(checkin ? checkinDrawable : notCheckinDrawable);
            dayPoint.setText("+" + checkinList[i]);
            dayPoint.setTextColor(checkin ? checkinColor : notCheckinColor);
            checkinMark.setVisibility(checkin ? View.VISIBLE : View.GONE);
            dayDate.setText(getString(R.string.checkin_day, (i + 1) + ""));
            mCheckinViews.add(dayView);
            layoutCheckinList.addView(dayView);
        }
    }

    /**
     * Appends one expandable row per bean, each starting with the expand arrow. Each row's tag
     * holds the bean key, and its click goes to mTaskOnclickListener.
     */
    private void initTask(List<PointTaskBean> taskBeans) {
        if (taskBeans == null || taskBeans.size() <= 0) {
            return;
        }
        int taskSize = taskBeans.size();
        for (int i = 0; i < taskSize; i++) {
            View taskView = LayoutInflater.from(this).inflate(R.layout.item_point_task, null);
            CustomTextView txtTitle = (CustomTextView) taskView.findViewById(R.id.txt_task_title);
            CustomTextView txtPoint = (CustomTextView) taskView.findViewById(R.id.txt_task_point);
            CustomTextView txtContent = (CustomTextView) taskView.findViewById(R.id.txt_task_content);
            ImageView imgArrow = (ImageView) taskView.findViewById(R.id.img_arrow);
            PointTaskBean bean = taskBeans.get(i);
            txtTitle.setText(bean.getTitle());
            txtPoint.setText(bean.getPoints());
            txtContent.setText(bean.getContent());
            imgArrow.setImageDrawable(mDrawDown);
            taskView.setTag(bean.getKey());
            taskView.setOnClickListener(mTaskOnclickListener);
            layoutDailyTask.addView(taskView);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txt_check_in:
                // The spinner stays visible until onCheckInResult hides it on either success or
                // failure.
                vCheckinLoad.setVisibility(View.VISIBLE);
                mPresenter.onCheckin();
                break;
            case R.id.txt_tree:
                LuckyTreeDialogFragment fragment = new LuckyTreeDialogFragment();
                Bundle bundle = new Bundle();
                // The dialog receives shakeTime, the epoch second after which the tree can be used
                // again.
                bundle.putLong("time", shakeTime);
                fragment.setArguments(bundle);
                fragment.show(getFragmentManager(), null);
                break;
            case R.id.layout_input_invite:
                intent = new Intent();
                intent.setClass(this, InputInviteCodeActivity.class);
                // onActivityResult matches request code 10001 and hides the invite-code row after
                // the code is accepted.
                startActivityForResult(intent, 10001);
                break;
            case R.id.layout_invite:
                intent = new Intent();
                intent.setClass(this, PointInviteActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showViewLoading() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    private void hideViewLoading() {
        viewLoading.setVisibility(View.GONE);
    }

    /**
     * Builds one PointTaskBean per title. The content and points arrays are read at the same
     * index, so each needs at least as many entries as the titles array.
     */
    private void InitData() {
        mTaskBeans = new ArrayList<>();
        taskTitle = getResources().getStringArray(R.array.point_task_title);
        taskContent = getResources().getStringArray(R.array.point_task_content);
        taskPoints = getResources().getStringArray(R.array.point_task_points);
        taskKeys = getResources().getStringArray(R.array.point_task_key);
        mDrawUp = ContextCompat.getDrawable(this, R.mipmap.ico_collapse);
        mDrawDown = ContextCompat.getDrawable(this, R.mipmap.ico_expand);

        for (int i = 0; i < taskTitle.length; i++) {
            PointTaskBean bean = new PointTaskBean();
            // The points text is formatted through the task_point string, with the raw array value
            // as its argument.
            bean.setPoints(getString(R.string.task_point, taskPoints[i]));
            bean.setTitle(taskTitle[i]);
            bean.setContent(taskContent[i]);
            mTaskBeans.add(bean);
        }
    }


    @Override
    public void onCheckInNext(boolean success, int checkInCount, int totalPoint, long point) {
        // A failure here ends the screen. The lucky-tree request below is only sent from the
        // success path.
        if (!success) {
            Toast.makeText(this, getString(R.string.network_error_yet), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A point value of zero or less shows the check-in button. A positive value shows
        // tomorrow's hint instead.
        if (point <= 0) {
            tvCheckin.setVisibility(View.VISIBLE);
            vCheckinLoad.setVisibility(View.GONE);
            layoutCheckinHit.setVisibility(View.INVISIBLE);
        } else {
            tvCheckin.setVisibility(View.INVISIBLE);
            vCheckinLoad.setVisibility(View.GONE);
            layoutCheckinHit.setVisibility(View.VISIBLE);
            // Tomorrow's reward is the entry at index checkInCount, capped at the last entry. With
            // seven entries, a count of 3 shows entry 3 (day four), and a count of 9 shows entry
            // 6.
            String pointHit = checkInCount < checkinPoints.length ? checkinPoints[checkInCount] : checkinPoints[checkinPoints.length - 1];
            tvCheckinHit.setText(getString(R.string.tomorrow_point_hit, pointHit));

        }
        // The strip is rebuilt on both paths. checkinPoints was filled by onRuleList, which runs
        // before this callback.
        checkinPosition = checkInCount;
        initCheckinView(checkinPoints, checkinPosition);
        mPresenter.requestLuckyTree();
    }

    @Override
    public void onCheckInResult(boolean success, int code, int reward, int checkInCount, long point) {
        if (success) {
            vCheckinLoad.setVisibility(View.GONE);
            tvCheckin.setVisibility(View.INVISIBLE);
            // Same capped lookup as in onCheckInNext, using the count returned after this
            // check-in.
            String pointHit = checkInCount < checkinPoints.length ? checkinPoints[checkInCount] : checkinPoints[checkinPoints.length - 1];
            tvCheckinHit.setText(getString(R.string.tomorrow_point_hit, pointHit));
            layoutCheckinHit.setVisibility(View.VISIBLE);
            // Restyles only day number checkInCount, at list index checkInCount - 1; for example,
            // a count of 4 marks the fourth circle. A count larger than the number of day views
            // skips the restyle.
            if (mCheckinViews != null && checkInCount <= mCheckinViews.size()) {
                View checkinView = mCheckinViews.get(checkInCount - 1);
                View dot = checkinView.findViewById(R.id.dot);
                dot.setVisibility(View.VISIBLE);
                CustomTextView point0 = (CustomTextView) checkinView.findViewById(R.id.txt_point);
                point0.setTextColor(ContextCompat.getColor(this, R.color.white));
                checkinView.findViewById(R.id.layout_point_date).setBackground(ContextCompat.getDrawable(this, R.drawable.circle_blanck));
            }
        } else if (!success) {
            Toast.makeText(this, getString(R.string.network_error_yet), Toast.LENGTH_SHORT).show();
            vCheckinLoad.setVisibility(View.GONE);

        }
    }

    /**
     * Epoch second at which the lucky tree can be used again. The countdown handler reads it, and
     * it is passed to LuckyTreeDialogFragment.
     */
    private long shakeTime;

    @Override
    public void onTreeTime(boolean success, int hour) {
        if (success) {
            // Setting minute and second to -1 makes the next handler message recompute them from
            // shakeTime instead of continuing an earlier countdown.
            shakeTime = (System.currentTimeMillis() + hour) / 1000;
            minute = second = -1;
            mHandler.sendEmptyMessage(1);
            imgTree.setImageResource(R.mipmap.lucky_tree_off);
            // Continues the load chain. onUserInfoResult then hides the loading overlay.
            mPresenter.onUserInfo();
        } else {
            Toast.makeText(this, getString(R.string.network_error_yet), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onTreeResult(boolean success, int point, int hint) {
        if (success) {
            // A result restarts the countdown the same way onTreeTime does, this time using hint.
            shakeTime = (System.currentTimeMillis() + hint) / 1000;
            minute = second = -1;
            mHandler.sendEmptyMessage(1);
            imgTree.setImageResource(R.mipmap.lucky_tree_off);
        } else {
            Toast.makeText(this, getString(R.string.network_error_yet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First step of the load chain. The rules supply the check-in point list that onCheckInNext
     * and initCheckinView index into.
     */
    @Override
    public void onRuleList(boolean success) {
        if (success) {
            checkinPoints = mPresenter.getCheckinList();
            mPresenter.requestCheckInNext();
        } else {
            Toast.makeText(this, getString(R.string.network_error_yet), Toast.LENGTH_SHORT).show();
            finish();

        }

    }

    @Override
    public void onUserInfoResult(boolean success) {
        if (success) {
            // A positive invite code hides the code-entry row. Otherwise the presenter is asked
            // whether the user may still enter a code.
            if (mPresenter.getInvitedCode() > 0) {
                LayoutInviteCode.setVisibility(View.GONE);
            } else {
                mPresenter.onInviteLimit();
            }
            hideViewLoading();
        } else {
            Toast.makeText(this, getString(R.string.network_error_yet), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onInviteLimitResult(boolean success, int limit) {
        // The row's visibility depends only on limit. A positive limit shows the row with the
        // presenter's invite point amount; zero or less hides it.
        if (limit > 0) {
            LayoutInviteCode.setVisibility(View.VISIBLE);
            tvInputInvite.setText(getString(R.string.task_point, mPresenter.getInvitePoint() + ""));
        } else {
            LayoutInviteCode.setVisibility(View.GONE);
        }
    }

    /**
     * A second value of -1 marks the countdown as not started, so the next tick recomputes minute
     * and second from shakeTime.
     */
    private int minute = -1;
    private int second = -1;
    // Counts down once per second until shakeTime, then re-enables the lucky tree.
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Recomputes from the clock. For example, 125 seconds left gives minute 2 and second
            // 5, shown as "2:5" because seconds are not zero-padded. If shakeTime has already
            // passed, the tree is enabled again and no further message is posted.
            if (second == -1) {
                long currentTime = System.currentTimeMillis();
                currentTime = currentTime / 1000;
                if (currentTime >= shakeTime) {
                    tvTree.setText("LUCKY TREE");
                    tvTree.setEnabled(true);
                    imgTree.setImageResource(R.mipmap.lucky_tree_on);
                    return;
                }
                long time = shakeTime - currentTime;
                minute = (int) (time / 60);
                second = (int) (time % 60);
            } else if (second == 0) {
                if (minute <= 0) {
                    tvTree.setText("LUCKY TREE");
                    tvTree.setEnabled(true);
                    imgTree.setImageResource(R.mipmap.lucky_tree_on);
                    return;
                }
                second = 59;
                minute--;
            } else {
                second--;
            }
            tvTree.setText(minute + ":" + second);
            // Each tick posts the next one a second later. The chain stops only at one of the
            // early returns above, or when onDestroy clears the queue.
            mHandler.sendEmptyMessageDelayed(1, 1000);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.removeView(this);
        // Drops the pending tick so the countdown no longer changes views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches request code 10001 from the invite-code click. Only RESULT_OK hides the row and
        // shows the success toast.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                LayoutInviteCode.setVisibility(View.GONE);
                UtilsFactory.tools().showToast(R.string.invite_success);
            }
        }
    }
}
