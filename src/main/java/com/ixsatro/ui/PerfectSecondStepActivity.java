/*
 * Second step of filling in a profile: it receives the partial User from the first step as a
 * serializable extra. The user picks an area and a birthday on two wheel views, of which the click
 * handlers show only one at a time. Their scroll callbacks store the province id, city id and
 * birthday seconds and write display text into the two fields. Next checks that both fields are
 * filled in, adds the logged-in uid and the stored values to the User, and passes it to
 * MyInterestActivity.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.model.User;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.AddressWheelView;
import com.ixsatro.view.DateWheelView;

import java.util.Calendar;
import java.util.Date;

public class PerfectSecondStepActivity extends BaseActivity implements DateWheelView.WhellViewScrollListener, AddressWheelView.WhellViewScrollListener {

	/**
	 * Shared by actives and onCreate, so the extra written and the extra read use the same key.
	 */
	private static final String EXTRA_USER = "user";
	private TextView mAddressTv, mBirthdayTv, mNextTv;
	private DateWheelView mDateWheelView;
	private AddressWheelView mAddressWheelView;
	/**
	 * provinceId, cityId and birthday are set only by the wheel callbacks; birthday holds seconds
	 * as a string, not the displayed text.
	 */
	private String provinceId;
	private String cityId;
	private String birthday;
	private User user;

	public static void actives(Context context, User user) {
		Intent intent = new Intent(context, PerfectSecondStepActivity.class);
		intent.putExtra(EXTRA_USER, user);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_second_step);
		// Assumes the screen was started through actives, since the extras and the User they carry
		// are read without checks.
		user = (User) getIntent().getExtras().getSerializable(EXTRA_USER);
		initView();
		initData();

	}

	private void initView() {
		mAddressTv = (TextView) findViewById(R.id.tv_address);
		mBirthdayTv = (TextView) findViewById(R.id.tv_birthday);
		mNextTv = (TextView) findViewById(R.id.tv_next);
		mNextTv.setOnClickListener(this);
		mAddressTv.setOnClickListener(this);
		mBirthdayTv.setOnClickListener(this);
		mDateWheelView = (DateWheelView) findViewById(R.id.view_wheel_date);
		mDateWheelView.setScrollListener(this);
		// Only the date wheel is hidden at start; the address wheel keeps the visibility the
		// layout gives it.
		mDateWheelView.setVisibility(View.GONE);
		mAddressWheelView = (AddressWheelView) findViewById(R.id.view_wheel_address);
		mAddressWheelView.setScrollListener(this);

	}

	private void initData() {
		mAddressWheelView.initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mAddressTv) {
			mAddressWheelView.setVisibility(View.VISIBLE);
			mDateWheelView.setVisibility(View.GONE);
		} else if (v == mBirthdayTv) {
			mDateWheelView.setVisibility(View.VISIBLE);
			mAddressWheelView.setVisibility(View.GONE);
		} else if (v == mNextTv) {
			// The checks read the displayed text, which only the wheel callbacks fill in; the
			// local birthday hides the field, so the field is read below as this.birthday.
			String address = mAddressTv.getText().toString().trim();
			String birthday = mBirthdayTv.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				ToastUtil.showToast(mContext, "你忘了填写地区，麻辣直播猜你来自火星~对吧", Toast.LENGTH_LONG);
				return;
			}
			if (TextUtils.isEmpty(birthday)) {
				ToastUtil.showToast(mContext, "你忘了填写生日，麻辣直播就不能给你生日祝福了哦~", Toast.LENGTH_LONG);
				return;
			}
			User loginUser = Controller.getInstance(mContext).getUser();
			// With no logged-in user the uid is sent as "0".
			String uid = loginUser == null ? "0" : loginUser.getUid();
			user.setUid(uid);
			user.setProvince(provinceId);
			user.setCity(cityId);
			user.setBirthday(this.birthday);
			MyInterestActivity.actives(mContext, user);
		}

	}

	@Override
	public void onScrollResult(int seletecdYear, int selectedMonth, int selectedDay) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, hence the minus one; the time of day stays at the current
		// time because only the date is set. For example, 1990, 3, 5 becomes March 5, is stored as
		// epoch seconds, and is shown as "1990-03-05".
		calendar.set(seletecdYear, selectedMonth - 1, selectedDay);
		Date date = calendar.getTime();
		birthday = String.valueOf(date.getTime() / 1000);
		StringBuffer sb = new StringBuffer("");
		sb.append(seletecdYear);
		sb.append("-");
		sb.append(String.format("%02d", selectedMonth));
		sb.append("-");
		sb.append(String.format("%02d", selectedDay));
		mBirthdayTv.setText(sb.toString());

	}

	@Override
	public void onScrollResult(String provinceId, String provinceName, String cityId, String cityName) {
		this.provinceId = provinceId;
		this.cityId = cityId;
		mAddressTv.setText(provinceName + cityName);
	}

	/**
	 * The wheel's cancel and OK actions do nothing here, so visibility changes only through the
	 * click handler.
	 */
	@Override
	public void onCancel() {

	}

	@Override
	public void onOk() {

	}

}
