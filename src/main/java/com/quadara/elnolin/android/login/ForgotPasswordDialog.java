/*
 * Starts a password reset. The user picks phone or email mode, types an account, and in phone mode
 * can pick a country code in SelectCountyActivity. Continue checks a phone number against the
 * pattern of each country whose code is a prefix of the chosen code, then sends a forgot-password
 * SMS request. On success the account, mode, server reference code and country code go to the
 * SelectAndInputNumber callback given to show, and the dialog closes. The request is built in
 * onCreate and the views are bound in onCreateView, and the click and text handlers rely on both.
 */
package com.quadara.elnolin.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.sms.Sms;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseDialogFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.v2.SmsSendRequest;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Request code for the country picker; onActivityResult only acts on results that carry it.
	 */
	public static final int MSG_FORGOT_COUNTRYCODE_INFO = 1030;

	/**
	 * Replaced in onCreate by the default_country_code resource before any view reads it.
	 */
	private String mCountryCode = "+62";
	private String mAccept, mReferenceCode;
	/**
	 * false selects phone mode, the starting mode; onClick toggles it, and validation, sending and
	 * the callback type all read it.
	 */
	private boolean isEmail;
	private View mLayoutEditPhone, mLineEmail, mLinePhone, mLoadView;
	private EditText mEditAccept;
	private CustomTextView mTxtWrong, mTxtCountry;
	private CustomButton2View mBtnContinue;
	private ImageView mImgEmail, mImgPhone;
	private SmsSendRequest mSMSSentReq;
	private Sms.SendReq mSMSSentData;
	private SelectAndInputNumber mCallback;
	/**
	 * Set while an error message is shown so that the next edit hides it.
	 */
	boolean isWrong;

	/**
	 * The callback is kept only if showing succeeds; if super.show throws, the callback is cleared
	 * and the exception is swallowed, so the caller never hears back.
	 */
	public void show(FragmentManager manager, SelectAndInputNumber callback) {
		mCallback = callback;
		try {
			super.show(manager, "");
		} catch (Exception e) {
			mCallback = null;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_new_forgot_password, container);
		Point point = UtilsFactory.tools().getDisplaySize();
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_24dp);
		// Minimum width is the display width less the padding on both sides, e.g. a 1080px display
		// with 63px padding gives 954px.
		view.setMinimumWidth(point.x - padding * 2);
		mTxtWrong = (CustomTextView) view.findViewById(R.id.txt_wrong);
		mEditAccept = (EditText) view.findViewById(R.id.edit_accept);

		mLayoutEditPhone = view.findViewById(R.id.layout_edit_phone);
		mLineEmail = view.findViewById(R.id.line_email);
		mLinePhone = view.findViewById(R.id.line_phone);
		mBtnContinue = (CustomButton2View) view.findViewById(R.id.btn_continue);
		View cancel = view.findViewById(R.id.btn_cancel);
		mImgEmail = (ImageView) view.findViewById(R.id.img_email);
		mImgPhone = (ImageView) view.findViewById(R.id.img_phone);
		mTxtCountry = (CustomTextView) view.findViewById(R.id.txt_country_code);
		mLoadView = view.findViewById(R.id.btn_continue_loading);

		// StateListDrawable uses the first entry that matches, so pressed wins over disabled and
		// the wildcard entry must stay last as the fallback.
		StateListDrawable stateListDrawable1 = new StateListDrawable();
		stateListDrawable1.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue_dark));
		stateListDrawable1.addState(new int[]{-android.R.attr.state_enabled}, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_d7, R.dimen.padding_1dp, 0));
		stateListDrawable1.addState(StateSet.WILD_CARD, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue));
		mBtnContinue.setBackground(stateListDrawable1);
		mLoadView.setBackground(DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue_dark));

		StateListDrawable stateListDrawable2 = new StateListDrawable();
		stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_89));
		stateListDrawable2.addState(StateSet.WILD_CARD, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_d7));
		cancel.setBackground(stateListDrawable2);


		view.findViewById(R.id.layout_phone).setOnClickListener(this);
		view.findViewById(R.id.layout_email).setOnClickListener(this);
		mLayoutEditPhone.setOnClickListener(this);
		mBtnContinue.setOnClickListener(this);
		cancel.setOnClickListener(this);
		mEditAccept.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit clears a visible error first.
				if (isWrong) {
					isWrong = false;
					mTxtWrong.setVisibility(View.INVISIBLE);
				}
				// The button changes only when the text goes between empty and non-empty, e.g.
				// typing the first character enables it and deleting the last disables it; edits
				// in between leave it alone.
				if (!mBtnContinue.isEnabled()) {
					int length = s.length();
					if (length > 0) {
						mBtnContinue.setEnabled(true);
						mBtnContinue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
						return;
					}
				} else {
					int length = s.length();
					if (length == 0) {
						mBtnContinue.setEnabled(false);
						mBtnContinue.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_d7));
					}
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_phone:
				// Acts only when switching modes, so tapping the active tab keeps the typed text.
				// Clearing the field fires the watcher, which disables Continue.
				if (isEmail) {
					isEmail = false;
					mImgPhone.setImageResource(R.mipmap.icon_reset_phone_press);
					mLinePhone.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue_dark));
					mImgEmail.setImageResource(R.mipmap.icon_reset_email_normal);
					mLineEmail.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_d7));
					mLayoutEditPhone.setVisibility(View.VISIBLE);
					mEditAccept.setInputType(InputType.TYPE_CLASS_PHONE);
					mEditAccept.setHint(R.string.phone_hint);
					mEditAccept.setText("");
				}
				break;
			case R.id.layout_email:
				if (!isEmail) {
					isEmail = true;
					mImgEmail.setImageResource(R.mipmap.icon_reset_email_press);
					mLineEmail.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue_dark));
					mImgPhone.setImageResource(R.mipmap.icon_reset_phone_normal);
					mLinePhone.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_d7));
					// Email mode hides the country code row because only phone numbers get the
					// code prefix.
					mLayoutEditPhone.setVisibility(View.GONE);
					mEditAccept.setInputType(InputType.TYPE_CLASS_TEXT);
					mEditAccept.setHint(R.string.email_hint);
					mEditAccept.setText("");
				}
				break;
			case R.id.layout_edit_phone:
				// The current code goes to the picker, and the picked code comes back in
				// onActivityResult under the same key.
				Intent intent = new Intent();
				intent.putExtra("country_code", mCountryCode);
				intent.setClass(getContext(), SelectCountyActivity.class);
				startActivityForResult(intent, MSG_FORGOT_COUNTRYCODE_INFO);
				break;
			case R.id.btn_continue:
				// The keyboard is hidden before validation, whatever the outcome.
				InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(mEditAccept.getWindowToken(), 0);
				String strAccept = mEditAccept.getText().toString();
				// mAccept is stored only after the input passes, so the callback later reports the
				// value that was checked and sent.
				if (isAccValid(strAccept)) {
					mAccept = strAccept;
					showLoading();
					checkAccount();
				}
				break;
			case R.id.btn_cancel:
				dismissAllowingStateLoss();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCountryCode = getString(R.string.default_country_code);
		// One request and one payload are created per dialog and reused on each Continue press;
		// the callback registered here handles every response.
		mSMSSentReq = new SmsSendRequest();
		mSMSSentData = new Sms.SendReq();
		mSMSSentReq.setRequest(mSMSSentData);
		mSMSSentReq.register(smsSentCallback);
	}

	private boolean isAccValid(String mAccept) {
		return isAccValid(mAccept, true);
	}

	/**
	 * In email mode this returns false with no message, so Continue does nothing further. In phone
	 * mode a country qualifies when its code is a prefix of the chosen one, e.g. chosen "+12"
	 * matches countries "+1" and "+12". find succeeds on a match anywhere in the input unless the
	 * pattern itself is anchored, and the first match returns true.
	 */
	private boolean isAccValid(String mAccept, boolean showMsg) {
		if (isEmail) {
			return false;
		}
		final List<PhoneNumberManager.Country> countries = PhoneNumberManager.getCountryList();
		for (PhoneNumberManager.Country c : countries) {
			boolean startWith = mCountryCode.startsWith(c.getCountryCode(), 0);
			if (startWith) {
				//compile the pattern and match
				Pattern p = Pattern.compile(c.getCountryPhoneMatch());
				Matcher m = p.matcher(mAccept);
				if (m.find()) {
					return true;
				}
			}
		}
		if (showMsg) {
			showMessage(R.string.phone_format_invalid);
		}
		return false;
	}

	private void showMessage(int resId) {
		if (getActivity() == null) {
			return;
		}
		// A zero resource id counts as no message and leaves the error hidden.
		if (resId == 0) {
			return;
		}
		isWrong = true;
		mTxtWrong.setText(resId);
		mTxtWrong.setVisibility(View.VISIBLE);
	}

	/**
	 * Used for server messages mapped from response codes.
	 */
	private void showMessage(String message) {
		if (getActivity() == null) {
			return;
		}
		isWrong = true;
		mTxtWrong.setText(message);
		mTxtWrong.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case MSG_FORGOT_COUNTRYCODE_INFO:
				// A cancelled pick or an empty code keeps the previous country code.
				if (resultCode == Activity.RESULT_OK && data != null) {
					String code = data.getStringExtra("country_code");
					if (!TextUtils.isEmpty(code)) {
						mCountryCode = code;
						// mTxtCountry is null if the result arrives before the views are bound.
						if (mTxtCountry != null) {
							mTxtCountry.setText(mCountryCode);
						}
					}
				}
				break;
		}
	}

	/**
	 * Puts the Continue button back in place of the loading view.
	 */
	private void hideLoading() {
		mLoadView.setVisibility(View.GONE);
		mBtnContinue.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		// Any error is hidden, and the loading view takes the Continue button's place.
		mTxtWrong.setVisibility(View.INVISIBLE);
		mBtnContinue.setVisibility(View.INVISIBLE);
		mLoadView.setVisibility(View.VISIBLE);
	}

	public void checkAccount() {
		if (!isEmail) {
			mSMSSentData.setTarget(Sms.Target.FORGOT_PASSWORD);
			// The mobile value is the country code and the typed number joined by one space, e.g.
			// "+12" and "3456" give "+12 3456".
			mSMSSentData.setMobile(mCountryCode + " " + mEditAccept.getText().toString());
			// When checkSendValidate refuses the number, no request runs and no callback fires, so
			// loading is undone here.
			if (UtilsFactory.accountUtils().checkSendValidate((BaseActivity) getActivity(), mSMSSentData.getMobile(), 2)) {
				mSMSSentReq.run();
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_fogrt_password);
			} else {
				hideLoading();
			}
		} else {
			// In email mode only the analytics event is sent and no request is started here.
			UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_fogrt_password);
		}
	}

	private BaseRequest.Callback smsSentCallback = new BaseRequest.Callback() {
		@Override
		public void onSuccess() {
			hideLoading();
			// The reference code is updated only when the response has data; otherwise the
			// previous value, initially null, is passed on.
			if (mSMSSentReq.getResponse() != null && mSMSSentReq.getResponse().getData() != null) {
				mReferenceCode = ((Sms.SendRsp) mSMSSentReq.getResponse().getData()).getReferenceCode();
			}
			if (mCallback != null) {
				// type is 0 for email and 1 for phone, the same values as TYPE_EMAIL and
				// TYPE_PHONE in ForgotPasswordNewActivity.
				mCallback.onSendClick(mAccept, isEmail ? 0 : 1, mReferenceCode, mCountryCode);
			}
			dismissAllowingStateLoss();
		}

		@Override
		public void onFail() {
			hideLoading();
			// With no response a generic message is shown; otherwise the response code is mapped
			// to a message.
			if (mSMSSentReq.getResponse() == null) {
				showMessage(R.string.something_wrong);
			} else if (mSMSSentReq.getResponse().getCode() == ExceptionStatus.USER_NOT_FOUND.getCode()) {
				showMessage(UtilsFactory.responseUtils().mappingCode(mSMSSentReq.getResponse().getCode()));
			} else {
				showMessage(UtilsFactory.responseUtils().mappingCode(mSMSSentReq.getResponse().getCode()));
			}
		}
	};


	/**
	 * Implemented by the caller of show to receive the result of a successful send.
	 */
	public interface SelectAndInputNumber {
		void onSendClick(String accept, int type, String referenceCode, String countryCode);
	}
}
