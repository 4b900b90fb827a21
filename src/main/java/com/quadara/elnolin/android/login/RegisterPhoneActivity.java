/*
 * Collects a phone number for registration or, when opened from the profile, for binding, and asks
 * the server to send an SMS code for it. The number is checked against the selected country's
 * regex from PhoneNumberManager before the single reusable SmsSendRequest, set up in onCreate, is
 * filled and run. Its callback either opens RegisterActivity with the number, country code and
 * returned reference code, or marks the field as wrong. The wrong-state flag is shared by
 * validation, the failure callback and the text watcher, which clears it on the next edit.
 */
package com.quadara.elnolin.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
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
import com.quadara.elnolin.android.request.v2.SmsSendRequest;
import com.quadara.elnolin.android.spanable.ClickSpan;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.web.WebActivity;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPhoneActivity
        extends BaseActivity
        implements View.OnClickListener {

    /**
     * Request code for SelectCountyActivity; onActivityResult reads its "country_code" extra.
     */
    public static final int MSG_COUNTRYCODE_INFO = 1030;
    /**
     * Request code for RegisterActivity in the profile flow; an OK result is passed back up and
     * this screen closes.
     */
    public static final int MSG_FROM_PROFILE = 1031;
    private final String TAG = getClass().getSimpleName();

    /**
     * Payload object is created once and reused for every send; checkAccount overwrites its target
     * and mobile before each run.
     */
    private Sms.SendReq mSMSSentData;

    private DataResponse<Sms.SendRsp> mSMSSentResponse;

    private SmsSendRequest mSMSSentReq;
    /**
     * Both branches call hideLoading first, undoing the showLoading call made when Next was
     * pressed.
     */
    private BaseRequest.Callback smsSentCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            hideLoading();
            // The response is cast to the SMS send type so the reference code can be read from its
            // data.
            mSMSSentResponse = (DataResponse<Sms.SendRsp>) mSMSSentReq.getResponse();
            Intent intent = new Intent(RegisterPhoneActivity.this, RegisterActivity.class);
            intent.putExtra("phone_number", mCountryPhone);
            intent.putExtra("country_code", mCountryCode);
            intent.putExtra("bundle_security_code", mSMSSentResponse.getData()
                    .getReferenceCode());
            intent.putExtra("is_from_register", true);
            if (isFromProfile) {
                intent.putExtra("is_from_profile", isFromProfile);
                // Only this request code is handled in onActivityResult; the registration flow's
                // code 200 gets no handling there.
                startActivityForResult(intent, MSG_FROM_PROFILE);
            } else {
                startActivityForResult(intent, 200);
            }
        }

        @Override
        public void onFail() {
            hideLoading();
            // A null response means no server reply was parsed, so only a generic message can be
            // shown.
            if (mSMSSentReq.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            } else {
                // An already registered number gets the same red text and wrong icon as a failed
                // format check, so the next edit clears both through the text watcher.
                if (mSMSSentReq.getResponse().getCode() == ExceptionStatus.ALREADY_REGISTERED
                        .getCode()) {
                    isWrong = true;
                    mEditPhone.setTextColor(
                            ContextCompat.getColor(RegisterPhoneActivity.this, R.color.red));
                    mImgWrong.setVisibility(View.VISIBLE);
                    UtilsFactory.tools().showToast(R.string.phone_already_used);
                } else {
                    // Other server codes are turned into a message by responseUtils before the
                    // toast is shown.
                    UtilsFactory.tools().showToast(UtilsFactory.responseUtils()
                            .mappingCode(mSMSSentReq.getResponse().getCode()));
                }
            }
        }
    };
    private void initView() {
        CustomTextView txt_privacy = (CustomTextView) findViewById(R.id.txt_terms);
        mTxtCountry = (CustomTextView) findViewById(R.id.txt_country_code);
        mBtnNext = (CustomButton2View) findViewById(R.id.btn_next);
        mEditPhone = (CustomEditText) findViewById(R.id.edit_phone);
        mWaitView = findViewById(R.id.register_check_loading);
        mImgWrong = findViewById(R.id.img_wrong);

        String clickableSpanString = getString(R.string.register_terms_blue);
        txt_privacy.setText(R.string.register_terms);

        // Only the register_terms_blue substring of the terms text becomes clickable and is tinted
        // with the primary color.
        UtilsFactory.spannableUtils()
                .clickify(txt_privacy, clickableSpanString,
                        ContextCompat.getColor(this, R.color.primary),
                        new ClickSpan.OnSpanClickListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(RegisterPhoneActivity.this,
                                        WebActivity.class);
                                intent.setData(Uri.parse("https://www.app.example/ts"));
                                intent.putExtra(Intent.EXTRA_TITLE,
                                        RegisterPhoneActivity.this.getString(R.string
                                                .privacy_policy));
                                startActivity(intent);
                            }
                        });

        Drawable bg = DrawableColorUtil.getRoundColorDrawable(this, R.color.primary,
                R.dimen.padding_26dp);
        Drawable bgActive = DrawableColorUtil.getRoundColorDrawable(this, R.color.primary_dark,
                R.dimen.padding_26dp);
        Drawable bgDisable = DrawableColorUtil
                .getHollowRoundColorDrawable(this, R.color.grey_d7, R.dimen.padding_1dp,
                        R.dimen.padding_26dp, Color.TRANSPARENT);
        // StateListDrawable uses the first state set that matches, so the disabled look is listed
        // first and wins even while pressed; the empty set at the end is the fallback for an
        // enabled button that is not pressed.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, bgDisable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, bgActive);
        drawable.addState(new int[]{}, bg);

        mBtnNext.setBackground(drawable);
        // The loading view gets the same rounded background so it looks like the button it
        // replaces.
        mWaitView.setBackground(bg);

        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit after an error restores normal text color and hides the icon once; the
                // flag stops this work from repeating on later keystrokes.
                if (isWrong) {
                    isWrong = false;
                    mImgWrong.setVisibility(View.INVISIBLE);
                    mEditPhone.setTextColor(
                            ContextCompat.getColor(RegisterPhoneActivity.this, R.color.black));
                }

                boolean isEnable = mBtnNext.isEnabled();
                int length = editable.length();
                // The button changes only when its state crosses a boundary: typing the first
                // character enables it, deleting the last disables it, and other edits leave it
                // alone.
                if (!isEnable && length > 0) {
                    mBtnNext.setEnabled(true);
                    mBtnNext.setTextColor(
                            ContextCompat.getColor(RegisterPhoneActivity.this, R.color.white));
                } else if (isEnable && length == 0) {
                    mBtnNext.setEnabled(false);
                    mBtnNext.setTextColor(
                            ContextCompat.getColor(RegisterPhoneActivity.this, R.color.grey_d7));
                }
            }
        });

        mBtnNext.setOnClickListener(this);
        findViewById(R.id.layout_phone).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }
    private CustomEditText mEditPhone;
    private CustomTextView mTxtCountry;
    private CustomButton2View mBtnNext;
    private View mWaitView;
    private View mImgWrong;
    private List<PhoneNumberManager.Country> mCountrys;
    private String mCountryCode;
    private String mCountryPhone;
    private boolean isWrong;
    private boolean isFromProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        // Read before initView and the request setup, because it later chooses the SMS target, the
        // analytics call and which request code starts RegisterActivity.
        isFromProfile = getIntent().getBooleanExtra("is_from_profile", false);
        initView();

        mCountrys = PhoneNumberManager.getCountryList();

        mSMSSentReq = new SmsSendRequest();
        mSMSSentData = new Sms.SendReq();
        mSMSSentReq.setRequest(mSMSSentData);
        mSMSSentReq.register(smsSentCallback);

        // Until a country is picked, validation and the mobile string use this resource value as
        // the country code.
        mCountryCode = getString(R.string.default_country_code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_phone:
                // The current code is passed along so the picker can know the present selection.
                Intent intent = new Intent();
                intent.putExtra("country_code", mCountryCode);
                intent.setClass(this, SelectCountyActivity.class);
                startActivityForResult(intent, MSG_COUNTRYCODE_INFO);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_next:
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before validation so error toasts and the loading view are
                // not covered.
                imm.hideSoftInputFromWindow(mEditPhone.getWindowToken(), 0);
                String phone = mEditPhone.getText().toString();
                Boolean check = isValid(phone, true);
                if (check) {
                    mCountryPhone = phone;
                    showLoading();
                    // showLoading must come before checkAccount, which calls hideLoading itself
                    // when the local send check fails.
                    checkAccount();
                }
                break;
            default:
                break;
        }
    }

    public boolean isValid(String phone, boolean isError) {
        boolean result = false;
        // Finds the country whose code equals the selected one and tests the input with its regex;
        // if no country has that code, result stays false and the error is shown.
        for (PhoneNumberManager.Country country : mCountrys) {
            if (country.getCountryCode().equals(mCountryCode)) {
                String matcher = country.getCountryPhoneMatch();

                Pattern pattern = Pattern.compile(matcher);
                Matcher matcher1 = pattern.matcher(phone);
                // find succeeds on a match anywhere in the input, so how much of the number must
                // match depends on how the country's pattern is anchored.
                if (matcher1.find()) {
                    mCountryPhone = phone;
                    result = true;
                }
                // only the first country with the selected code is checked
                break;
            }
        }
        // Passing false for isError checks the number silently, without changing the field or
        // showing a toast.
        if (!result && isError) {
            isWrong = true;
            mEditPhone.setTextColor(ContextCompat.getColor(this, R.color.red));
            mImgWrong.setVisibility(View.VISIBLE);
            UtilsFactory.tools().showToast(R.string.register_phone_wrong_hint);
        }
        return result;
    }

    private void hideLoading() {
        mBtnNext.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);
    }
    private void showLoading() {
        // INVISIBLE rather than GONE keeps the button's layout space, so the loading view takes
        // its place without shifting the layout.
        mBtnNext.setVisibility(View.INVISIBLE);
        mWaitView.setVisibility(View.VISIBLE);
    }

    public void checkAccount() {
        // Profile use sends a binding code and otherwise a register code, sharing the same request
        // and callback.
        mSMSSentData
                .setTarget(isFromProfile ? Sms.Target.BINDING : Sms.Target.REGISTER);
        // The mobile is the country code and the raw input joined by one space; for example code
        // "+1" and input "2025550123" give "+1 2025550123".
        mSMSSentData.setMobile(mCountryCode + " " + mEditPhone.getText().toString());
        // If accountUtils refuses this send, the request never runs and the button is restored
        // here, since no callback will fire.
        if (UtilsFactory.accountUtils()
                .checkSendValidate(this, mSMSSentData.getMobile(), 1)) {
            mSMSSentReq.run();
            // Analytics is sent only for the registration flow, right after the request starts and
            // before its result arrives.
            if (!isFromProfile) {
                UtilsFactory.analyticsUtils()
                        .sendAnalytics(R.string.g_analytics_verificationcode_register_click);
            }
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MSG_COUNTRYCODE_INFO && resultCode == Activity.RESULT_OK &&
                data != null) {
            mCountryCode = data.getStringExtra("country_code");
            // A new country clears the typed number because the old one was checked against
            // another pattern; clearing fires the text watcher, which disables Next if it was
            // enabled.
            if (mCountryCode != null) {
                mTxtCountry.setText(mCountryCode);
                mEditPhone.setText("");
            }
        } else if (requestCode == MSG_FROM_PROFILE && resultCode == Activity.RESULT_OK) {
            // RegisterActivity's OK result in the profile flow is passed on to this screen's
            // caller before it closes.
            setResult(Activity.RESULT_OK, null);
            finish();
        }
    }
}
