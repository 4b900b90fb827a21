/*
 * Binds a mobile number to the signed-in user in two steps. The fetch button validates the number
 * and asks the server to check it. If the check passes, it requests an SMS code and starts a
 * 60-second countdown on the button. The commit button validates the number and a 4-character
 * code, then submits them to the server. On success it stores the number on the cached user and,
 * depending on the launch flag, either checks bank info or closes. The phone field is refreshed on
 * each click, and the async callbacks read it later, so they use the number from the latest click.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.BankInfoResult;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.tools.Validator;

public class PhoneNumActivity extends BaseActivity {

	/**
	 * Sent as a string to checkCodeAndSave and as an int to sendSMSToMobile; the same value goes
	 * to both requests.
	 */
	public int is_reg = 3;

	private ImageView iv_back;

	private EditText numEt;

	private EditText vertifyEt;

	private Button vertifyBtn;

	private Button commitBtn;

	private String phone;

	private String smsCode;

	/**
	 * Milliseconds left on the SMS countdown; restored to 60000 once the countdown reaches zero,
	 * so each new code request starts a full minute.
	 */
	private int time = 60 * 1000;

	private static final int COUNTDOWN = 1000;

	private int mType;

	/**
	 * Each COUNTDOWN message subtracts 1000 ms and reposts itself one second later. Starting from
	 * 60000, the first message shows "59" and disables the button. The message that brings time to
	 * 0 resets it and re-enables the button instead of reposting.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == COUNTDOWN) {
				time = time - 1000;
				if (time > 0) {
					sendEmptyMessageDelayed(COUNTDOWN, 1000);
					vertifyBtn.setText(time / 1000 + "");
					vertifyBtn.setEnabled(false);
				} else {
					time = 60 * 1000;
					vertifyBtn.setText("获取");
					vertifyBtn.setEnabled(true);
				}
			}
		}

	};

	/**
	 * The flag becomes the "type" extra: 10 makes a successful save go on to the bank-info check,
	 * 20 makes it close, and any other value leaves the screen open.
	 */
	public static void actives(Context context, int flag) {
		Intent i = new Intent(context, PhoneNumActivity.class);
		i.putExtra("type", flag);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_bind_phone);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the handler stops reposting and touching the button
		// after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		setBackClick();
		setBarTitle("绑定手机号");
		((TextView) findViewById(R.id.tv_right_title)).setVisibility(View.GONE);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		numEt = (EditText) findViewById(R.id.phone_et_num);
		vertifyEt = (EditText) findViewById(R.id.phone_et_vertify);
		vertifyBtn = (Button) findViewById(R.id.phone_btn_vertify);
		commitBtn = (Button) findViewById(R.id.phone_btn_commit);

		vertifyBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == vertifyBtn) {
			phone = numEt.getText().toString().trim();
			if (!Validator.isMobileNum(phone)) {
				Toast.makeText(mContext, R.string.phone_error, Toast.LENGTH_LONG).show();
				return;
			}
			// This only checks the number; the SMS request is issued from checkMobleCallback after
			// the check succeeds.
			mRequest.checkMobileAndPwd(phone, "", checkMobleCallback);
		} else if (v == commitBtn) {
			phone = numEt.getText().toString().trim();
			if (!Validator.isMobileNum(phone)) {
				Toast.makeText(mContext, R.string.phone_error, Toast.LENGTH_LONG).show();
				return;
			}

			smsCode = vertifyEt.getText().toString().trim();
			if (TextUtils.isEmpty(smsCode)) {
				ToastUtil.showToast(mContext, "验证码不能为空!", Toast.LENGTH_LONG);
				return;
			} else {
				// Only the length is checked here; any four characters reach checkCodeAndSave.
				if (smsCode.length() != 4) {
					ToastUtil.showToast(mContext, "验证码必须是4位数字!", Toast.LENGTH_LONG);
					return;
				}
			}
			checkCodeAndSave();
		} else if (v == iv_back) {
			finish();
		}
	}

	private void checkCodeAndSave() {
		mRequest.checkCodeAndSave(phone, String.valueOf(is_reg), smsCode, "", "",
				new ResultCallback<SimpleResult>() {
					@Override
					public void onCallback(SimpleResult simpleResult) {
						hideWaitDialog();
						if (simpleResult.isSuccess()) {
							// The cached user is updated in place and stored again so other
							// screens reading it see the new mobile.
							User user = SytaviaAPPManager.getInstance().getUser();
							user.setMobile(phone);
							SytaviaAPPManager.getInstance().setUser(user);
							if (mType == 10) {
								checkAlipay();
							} else if (mType == 20) {
								finish();
							}
						} else {
							ToastUtil.showToast(mContext, simpleResult.getMsg(mContext), Toast.LENGTH_LONG);
						}
					}
				});
	}

	private void checkAlipay() {
		mRequest.getBankInfo(new ResultCallback<BankInfoResult>() {
			@Override
			public void onCallback(BankInfoResult bankInfoResult) {
				if (bankInfoResult.isSuccess()) {
					// An empty card_number opens BindAlipayActivity before closing; otherwise the
					// screen just closes. On a failed request it stays open with the server
					// message.
					if (StringUtils.isEmpty(bankInfoResult.getResult_data().card_number)) {
						BindAlipayActivity.activies(mContext);
						finish();
					} else {
						finish();
					}
				} else {
					ToastUtil.showToast(mContext, bankInfoResult.getMsg(mContext), Toast.LENGTH_LONG);
				}
			}
		});
	}

	/**
	 * First link of the code request chain: a successful number check sends the SMS using the same
	 * phone and is_reg; a failure ends the chain with a toast.
	 */
	private ResultCallback<SimpleResult> checkMobleCallback = new ResultCallback<SimpleResult>() {
		@Override
		public void onCallback(SimpleResult simpleResult) {
			if (simpleResult.isSuccess()) {
				mRequest.sendSMSToMobile(phone, is_reg, sendSMSCallback);
			} else {
				hideWaitDialog();
				ToastUtil.showToast(mContext, simpleResult.getMsg(mContext), Toast.LENGTH_LONG);
			}
		}
	};
	
	private ResultCallback<SimpleResult> sendSMSCallback = new ResultCallback<SimpleResult>() {
		@Override
		public void onCallback(SimpleResult simpleResult) {
			hideWaitDialog();
			if (simpleResult.isSuccess()) {
				// Sent with no delay, so the button shows "59" as soon as the SMS request
				// succeeds.
				mHandler.sendEmptyMessage(COUNTDOWN);
			} else {
				ToastUtil.showToast(mContext, simpleResult.getMsg(mContext), Toast.LENGTH_LONG);
			}
		}
	};

}
