/*
 * Runs a two-step phone verification on one screen. First the user enters a number under a chosen
 * country code; it is checked against that country's pattern and sent in an SMS send request. When
 * that succeeds, the screen switches in place to a four-digit PIN entry, and the PIN is validated
 * together with the reference code from the send response. The isVerify flag decides which step
 * the shared Next button performs. A main-thread Handler counts down before resend is enabled, and
 * each successful send restarts it. With "is_from_profile" the requests use the BINDING target and
 * the screen returns RESULT_OK; otherwise it goes on to RegisterActivity.
 */
package com.quadara.elnolin.android.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.sms.Sms;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.login.event.LoginEvent;
import com.quadara.elnolin.android.request.v2.SMSVerificationRequest;
import com.quadara.elnolin.android.request.v2.SmsSendRequest;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {

	private final int TYPE_PHONE = 0;

	private CustomEditText mEditPhone;

	private PinEntryEditText mPinEdit;

	private CustomButton2View mBtnNext;
	private View mWaitView;

	/**
	 * The PIN last submitted for validation; it is forwarded to RegisterActivity on success.
	 */
	private String mVerificationCode;
	/**
	 * Returned by each successful send and required by the validate request.
	 */
	private String mReferenceCode;

	private String mCountryCode;
	/**
	 * The number as typed, without the country code; it is set once the number matches the country
	 * pattern.
	 */
	private String mCountryPhone;

    private CustomTextView mTxtCountryCode;

	private DataResponse<Sms.SendRsp> mSMSSentResponse;
	private Sms.SendReq mSMSSentData;
	private SmsSendRequest mSMSSentReq;

	private Sms.ValidateReq mSMSVerData;
	private SMSVerificationRequest mSMSVerReq;

	private CustomTextView mTxtHint;
	private CustomTextView mResendView;
	private View mResendLoadView;
    private CustomTextView mTxtWrong;

	/**
	 * False on the phone step; onNextUi sets it after the first successful send, and it is never
	 * cleared.
	 */
	private boolean isVerify;
	/**
	 * Set when the server rejects the PIN, so the next PIN entry only clears the error text.
	 */
	private boolean isWrong;
	private boolean isFromProfile;

	/**
	 * Request codes for startActivityForResult and onActivityResult.
	 */
	public static final int MSG_COUNTRYCODE_INFO = 1030;
	public static final int MSG_FROM_PROFILE = 1031;
	private Drawable mRoundBlueDraw;
	private Drawable mRoundRedDraw;
	private Drawable mRoundGreyDraw;

    private List<PhoneNumberManager.Country> mCountrys;

	private View layoutFacebook;
	private View btnFacebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_phone_new);

		isFromProfile = getIntent().getBooleanExtra("is_from_profile", false);

		View mImagePhone = findViewById(R.id.image_phone);
		mImagePhone.setBackgroundResource(R.drawable.circle_grey_solid_white);
		mRoundBlueDraw = ContextCompat.getDrawable(this, R.drawable.round_blue_solid_white);
		mRoundGreyDraw = ContextCompat.getDrawable(this, R.drawable.round_grey_solid_white);
		mRoundRedDraw = ContextCompat.getDrawable(this, R.drawable.round_red_solid_white);

        View mLayoutPhone = findViewById(R.id.layout_phone);
        mLayoutPhone.setBackgroundResource(R.drawable.round_grey_solid_white);

        mEditPhone = (CustomEditText) findViewById(R.id.edit_phone);
        mTxtCountryCode = (CustomTextView) findViewById(R.id.txt_country_code);
        mBtnNext = (CustomButton2View) findViewById(R.id.btn_next);
        mWaitView = findViewById(R.id.register_check_loading);

		mTxtHint = (CustomTextView) findViewById(R.id.txt_phone_hint);
		mTxtWrong = (CustomTextView) findViewById(R.id.txt_wrong);

		mPinEdit = (PinEntryEditText) findViewById(R.id.edit_pin);

		mResendView = (CustomTextView) findViewById(R.id.txt_resend);
		mResendLoadView = findViewById(R.id.load_resend);

		layoutFacebook = findViewById(R.id.layoutFacebook);
		btnFacebook = findViewById(R.id.btn_facebook);
		btnFacebook.setBackground(DrawableColorUtil.getClickableDrawable(DrawableColorUtil.getHalfCircleDrawable(this, R.color.facebook_blue), DrawableColorUtil.getHalfCircleDrawable(this, R.color.facebook_blue_50)));
		btnFacebook.setOnClickListener(this);
		/*--------[Dev Account]----------*/
		String testPhoneNumber = SharedPref.getDeveloperAcc(this);
		// A stored developer number, if any, prefills the phone field, which also enables Next
		// through the watcher below.
		if (!TextUtils.isEmpty(testPhoneNumber)) {
			mEditPhone.setText(testPhoneNumber);
		}

		// The default code is used until the country picker returns another one.
		mCountryCode = getString(R.string.default_country_code);
		mTxtCountryCode.setText(mCountryCode);

		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_user_input_phone_number_page);

		mBtnNext.setText(R.string.continue_big);
		StateListDrawable theDrawable = new StateListDrawable();
		Drawable normalDrawable = DrawableColorUtil.getRoundColorDrawable(this, R.color.primary, R.dimen.padding_25dp);
		Drawable pressDrawable = DrawableColorUtil.getRoundColorDrawable(this, R.color.primary_dark, R.dimen.padding_25dp);
		Drawable disabledDrawable = DrawableColorUtil.getRoundColorDrawable(this, R.color.text_grep_cool, R.dimen.padding_25dp);
		// StateListDrawable uses the first state set that matches, in the order added, so disabled
		// is checked before pressed; the empty set last is the fallback.
		theDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
		theDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
		theDrawable.addState(new int[]{}, normalDrawable);
		mBtnNext.setBackground(theDrawable);
		// The loading view gets the same shape as the button it replaces while a request runs.
		mWaitView.setBackground(normalDrawable);

		mBtnNext.setEnabled(false);

		mEditPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button changes only when the text moves between empty and non-empty, not on
				// every keystroke.
				boolean isEnabled = mBtnNext.isEnabled();
				int length = s.length();
				if (!isEnabled && length > 0) {
					mBtnNext.setEnabled(true);
				} else if (isEnabled && length == 0) {
					mBtnNext.setEnabled(false);
				}

			}
		});

		mPinEdit.setOnPinEnteredListener(str -> {
          // A PIN that is empty or not exactly four characters long counts as empty input.
          onEditChange(TextUtils.isEmpty(str) || str.length() != 4);
		});
		mBtnNext.setOnClickListener(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		mTxtCountryCode.setOnClickListener(this);
		mResendView.setOnClickListener(this);
        mCountrys = PhoneNumberManager.getCountryList();
        // Resend starts disabled, and the countdown begins as soon as the screen opens.
        mResendView.setEnabled(false);
        resendTime = 60;
        mResendHandler.sendMessage(new Message());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				if (!isVerify) {
					// Hide the keyboard.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditPhone.getWindowToken(), 0);

					String phoneInput = mEditPhone.getText().toString();
					// isValid also stores the number in mCountryPhone when it matches, so the next
					// assignment repeats that.
					Boolean matchAns = isValid(phoneInput, true);
					if (matchAns) {
						mCountryPhone = phoneInput;
						showLoading();
						checkAccount();
					}
				} else {
					showLoading();
					// The validate request is built once and reused; its target is fixed at
					// creation, while the mobile and codes are refreshed on every tap.
					if (mSMSVerReq == null || mSMSVerData == null) {
						mSMSVerReq = new SMSVerificationRequest();
						mSMSVerData = new Sms.ValidateReq();
						mSMSVerData.setTarget(isFromProfile? Sms.Target.BINDING : Sms.Target.REGISTER);
						mSMSVerReq.setRequest(mSMSVerData);
						mSMSVerReq.register(smsVerCallback);
					}
					mVerificationCode = mPinEdit.getText().toString();
					// The mobile uses the same "code number" form, with a space, that the send
					// request used.
					mSMSVerData.setMobile(mCountryCode + " " + mCountryPhone);
					mSMSVerData.setReferenceCode(mReferenceCode);
					mSMSVerData.setVerificationCode(mVerificationCode);
					mSMSVerReq.run();
				}
				break;
			case R.id.image_back:

				onBackPressed();
				break;
			case R.id.txt_country_code:
				Intent theIntent = new Intent();
				theIntent.putExtra("country_code", mCountryCode);
				theIntent.setClass(this, SelectCountyActivity.class);
				// The picker returns the new code through onActivityResult with
				// MSG_COUNTRYCODE_INFO.
				startActivityForResult(theIntent, MSG_COUNTRYCODE_INFO);
				break;
			case R.id.txt_resend:
				mResendView.setVisibility(View.INVISIBLE);
				mResendLoadView.setVisibility(View.VISIBLE);
				// If the account utilities refuse the send, the spinner is swapped back for the
				// resend text and no request is made.
				if (UtilsFactory.accountUtils().checkSendValidate(this, mEditPhone.getText().toString(), 1)) {
					checkAccount();
				} else {
					mResendLoadView.setVisibility(View.INVISIBLE);
					mResendView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_facebook:
				// Posts a LoginEvent with 0 and leaves this screen.
				LoginEvent.Build().post(0);
				finish();
				break;
		}

	}

	/**
	 * Called from the PIN listener. After a rejected PIN, the first new entry only hides the
	 * error, and the button keeps whatever enabled state it had.
	 */
	private void onEditChange(boolean emptyPinInput) {
		if (isWrong) {
			isWrong = false;
			mTxtWrong.setVisibility(View.GONE);
		} else if (emptyPinInput) {
			mBtnNext.setEnabled(false);
		} else if (!TextUtils.isEmpty(mPinEdit.getText())) {
			// A complete PIN enables Verify and hides the keyboard.
			mBtnNext.setEnabled(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mPinEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Ticks left in the countdown; each handled message decrements it before showing it.
	 */
	int resendTime;
	/**
	 * Each message reschedules itself one second later. Starting at 60, the first tick shows "00:
	 * 59", 9 shows as "00: 09", and reaching 0 shows the resend text and enables it.
	 */
	private final Handler mResendHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			resendTime--;
			if (resendTime > 0) {
				if (resendTime < 10) {
					mResendView.setText("00: 0" + resendTime);
				} else {
					mResendView.setText("00: " + resendTime);
				}
				mResendHandler.sendMessageDelayed(new Message(), 1000);
			} else {
				mResendView.setText(R.string.resend);
                mResendView.setEnabled(true);
			}
		}
	};

	private BaseRequest.Callback smsSentCallback = new BaseRequest.Callback() {
		@Override
		public void onSuccess() {
			// The response is cast to the send response type, whose data carries the reference
			// code used by validation.
			mSMSSentResponse = (DataResponse<Sms.SendRsp>) mSMSSentReq.getResponse();
			mReferenceCode = mSMSSentResponse.getData().getReferenceCode();
			// isVerify tells the first send, which moves to the PIN page, apart from a resend.
			// Both restart the 60-second countdown.
			if (!isVerify) {
				hideLoading();
				onNextUi();
			} else {
				mResendLoadView.setVisibility(View.INVISIBLE);
				mResendView.setVisibility(View.VISIBLE);
			}
			mResendView.setEnabled(false);
			resendTime = 60;
			// Pending ticks are dropped before restarting, so two countdowns never run at once.
			mResendHandler.removeCallbacksAndMessages(null);
			mResendHandler.sendMessage(new Message());
		}

		@Override
		public void onFail() {
			hideLoading();
			// The fields locked by checkAccount are unlocked so the user can change the number.
			mEditPhone.setEnabled(true);
			mTxtCountryCode.setEnabled(true);
			// With no response object a generic toast is shown. An already-registered number goes
			// to AcceptActivity with the code, the number and 100. Other codes map to toasts.
			if (mSMSSentReq.getResponse() == null) {
				UtilsFactory.tools().showToast(R.string.something_wrong);
			} else if (mSMSSentReq.getResponse().getCode() == ExceptionStatus.ALREADY_REGISTERED.getCode()) {
				AcceptActivity.startLoginPhone(VerificationActivity.this, mCountryCode, mCountryPhone, 100);
			} else if (mSMSSentReq.getResponse().getCode() == ExceptionStatus.SERVICE_UNAVAILABLE.getCode()) {
				UtilsFactory.tools().showToast(R.string.register_phone_error);
			} else {
				UtilsFactory.tools().showToast(UtilsFactory.responseUtils().mappingCode(mSMSSentReq.getResponse().getCode()));
			}
		}
	};

	/**
	 * Turns the phone step into the PIN step without changing activity, and marks the screen as
	 * verifying.
	 */
	private void onNextUi() {
		isVerify = true;
		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_new_user_register_by_phone_page);
		View mImageSelect = findViewById(R.id.image_select);
		mImageSelect.setVisibility(View.VISIBLE);
		CustomTextView mTxtTitle = (CustomTextView) findViewById(R.id.txt_title);
		mTxtTitle.setText(R.string.title_verification);
		mTxtHint.setVisibility(View.VISIBLE);
		mPinEdit.setVisibility(View.VISIBLE);
		layoutFacebook.setVisibility(View.GONE);
		// Split the phone number into groups of four digits.
		StringBuffer mReferenceNum = new StringBuffer("");
		if (!TextUtils.isEmpty(mCountryPhone)) {
			int startNum = 0;
			int endNum = 0;
			int checkNum = mCountryPhone.length();
			while (endNum < checkNum) {
				endNum = startNum + 4;
				if (checkNum < endNum) endNum = checkNum;
				mReferenceNum.append(mCountryPhone.substring(startNum, endNum));
				if (checkNum - endNum > 0) mReferenceNum.append(" ");
				startNum = endNum;
				final int diff = checkNum - endNum;
				if (checkNum <= endNum && diff < 4 && diff > 0) {
					break;
				}
			}
		}
		mReferenceNum.insert(0, " ");
		mReferenceNum.insert(0, mCountryCode);
		final String code = mReferenceNum.toString();
		String strResend = getString(R.string.verification_hint, code);
		// Only the formatted number inside the hint is coloured.
		mTxtHint.setText(UtilsFactory.spannableUtils().genSpannable(strResend, code, R.color.blue));
		mBtnNext.setText(R.string.verify);
		// Verify stays disabled until the PIN listener sees four characters.
		mBtnNext.setEnabled(false);
		mResendView.setVisibility(View.VISIBLE);
		mPinEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(mPinEdit, 0);
	}

	private BaseRequest.Callback smsVerCallback = new BaseRequest.Callback() {
		@Override
		public void onSuccess() {
			hideLoading();
			DataResponse<Sms.ValidateRsp> data = (DataResponse<Sms.ValidateRsp>) mSMSVerReq.getResponse();
			// A missing response body only hides the loading view; no message is shown.
			if (data != null && data.getData() != null) {
				if (data.getData().isValid()) {
					if (!isFromProfile) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_verificationcode_next);

						// The registration screen receives the number, country code, reference
						// code and PIN, and this screen closes.
						Intent intent = new Intent(VerificationActivity.this, RegisterActivity.class);
						intent.putExtra("phone_number", mCountryPhone);
						intent.putExtra("country_code", mCountryCode);
						intent.putExtra("bundle_security_code", mReferenceCode);
						intent.putExtra("bundle_verify_code", mVerificationCode);
						intent.putExtra("is_from_register", true);
						startActivity(intent);
						finish();
					} else {
						// From profile, the number is stored locally and the caller gets
						// RESULT_OK.
						UtilsFactory.accountUtils().setPhoneNumber(mCountryPhone, mCountryCode);
						setResult(RESULT_OK, null);
						finish();
					}
				} else {
					// A wrong PIN shows an error and arms isWrong, so the next entry clears it.
					isWrong = true;
					mTxtWrong.setVisibility(View.VISIBLE);
					mTxtWrong.setText(R.string.invalid_vercode);
				}
			}
		}

		@Override
		public void onFail() {
			hideLoading();
			if (mSMSVerReq.getResponse() == null) {
				UtilsFactory.tools().showToast(R.string.something_wrong);
			} else {
				UtilsFactory.tools().showToast(UtilsFactory.responseUtils().mappingCode(mSMSVerReq.getResponse().getCode()));
			}
		}

	};

	/**
	 * Used for both the first send and resends. The data and request objects are created once and
	 * reused, and the target and mobile are refreshed on every call. The phone field and country
	 * code stay locked until a failure unlocks them. The analytics event is sent on every call
	 * outside the profile flow.
	 */
	public void checkAccount() {
		if (mSMSSentData == null) {
			mSMSSentData = new Sms.SendReq();
		}
		if (mSMSSentReq == null) {
			mSMSSentReq = new SmsSendRequest();
			mSMSSentReq.setRequest(mSMSSentData);
			mSMSSentReq.register(smsSentCallback);
		}
		mSMSSentData.setTarget(isFromProfile? Sms.Target.BINDING : Sms.Target.REGISTER);
		String phoneNumber = mEditPhone.getText().toString();
		mSMSSentData.setMobile(mCountryCode + " " + phoneNumber);
		mSMSSentReq.run();
		mEditPhone.setEnabled(false);
		mTxtCountryCode.setEnabled(false);

        if (!isFromProfile) {
         UtilsFactory.analyticsUtils().sendAnalytics("resend_VerificationCode");
		}
	}

	/**
	 * Uses Matcher.find, so the input passes if the country's pattern matches anywhere in it,
	 * unless the pattern is anchored. It returns false when no country has the selected code.
	 */
	public boolean isValid(String phone, boolean showToast) {
		boolean isReady = false;
		// Only the first country with the selected code is checked.
		for (PhoneNumberManager.Country country : mCountrys) {
			if (country.getCountryCode().equals(mCountryCode)) {
				Pattern mPattern = Pattern.compile(country.getCountryPhoneMatch());
				Matcher matcher = mPattern.matcher(phone);
				boolean findAns = matcher.find();
				if (findAns) {
					mCountryPhone = phone;
					isReady = true;
				}
				break;
			}
		}

		// The toast is shown only when the caller asks for it.
		if (!isReady && showToast) {
			UtilsFactory.tools().showToast(R.string.register_phone_wrong_hint);
		}

		return isReady;
	}

	private void hideLoading() {
		mBtnNext.setVisibility(View.VISIBLE);
		mWaitView.setVisibility(View.GONE);
		// On the PIN step the resend spinner is also swapped back for its text.
		if (isVerify) {
			mResendLoadView.setVisibility(View.INVISIBLE);
			mResendView.setVisibility(View.VISIBLE);
		}
	}

	private void showLoading() {
		mBtnNext.setVisibility(View.INVISIBLE);
		mWaitView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked code replaces the current one and clears the phone field, which disables Next
		// through the watcher.
		if (requestCode == MSG_COUNTRYCODE_INFO && resultCode == RESULT_OK && data != null) {
			mCountryCode = data.getStringExtra("country_code");
			if (mCountryCode != null) {
				mTxtCountryCode.setText(mCountryCode);
				mEditPhone.setText("");
			}
		} else if (requestCode == MSG_FROM_PROFILE && resultCode == RESULT_OK) {
			setResult(RESULT_OK, null);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering the callbacks and dropping pending ticks stops late responses or countdown
		// messages from touching views after destruction.
		if (mSMSSentReq != null) mSMSSentReq.unregister(smsSentCallback);
		if (mSMSVerReq != null) mSMSVerReq.unregister(smsVerCallback);
		mResendHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
