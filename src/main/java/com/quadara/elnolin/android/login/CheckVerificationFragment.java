/*
 * Runs a two-stage password-reset check: the user enters an account, an SMS code is requested for
 * a phone number, and then a four-digit code typed into four boxes is verified. One Next button
 * drives both stages, switched by isVerify, which onNextUI sets only after the send request
 * succeeds. The send and verify requests are built once in onCreateView and reused, and their
 * callbacks share fields such as mAccept, mCountryCode and mReferenceCode, so a send must succeed
 * before a verify call carries a reference code. Text watchers keep the Next button's enabled
 * state and the code boxes' colours in step with their content.
 */
package com.quadara.elnolin.android.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.sms.Sms;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.v2.SMSVerificationRequest;
import com.quadara.elnolin.android.request.v2.SmsSendRequest;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckVerificationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the country picker; onActivityResult only accepts a result carrying this
     * same value.
     */
    private final int MSG_COUNTRYCODE_INFO = 1030;
    /**
     * Starts as the default country code string and is replaced by the picker's result; every
     * mobile sent to the server is this code, a space, then the number.
     */
    private String mCountryCode;
    private List<PhoneNumberManager.Country> mCountrys;

    private CustomEditText mEditAccept;
    private View mLineAccept;
    private View mEmailView, mPhoneView, mSelectView;
    private CustomTextView mTxtCountryCode;

    /**
     * Number accepted in the first stage; the verify request and the hint text reuse it, so it
     * must stay fixed after onNextUI locks the input.
     */
    private String mAccept;

    private ImageView mImagePhone, mImageEmail;
    private View mWaitView, mResendLoadView;

    /**
     * Request payloads are filled in just before each run; the request objects keep these same
     * instances from onCreateView onward.
     */
    private Sms.SendReq mSMSSentData;
    private SmsSendRequest mSMSSentReq;
    private Sms.ValidateReq mSMSVerData;
    private SMSVerificationRequest mSMSVerReq;

    private CustomButton2View mBtnNext;
    /**
     * True while email mode is selected; clickPhone and clickEmail flip it and clear the input.
     */
    private boolean isEmail;

    private View mLayoutVerify, mResendView;
    private CustomTextView mTxtHint, mTxtAcceptHint, mTxtWrong;
    /**
     * Stage flag: false while the account is entered, true once a code has been sent and the four
     * boxes are shown.
     */
    private boolean isVerify;

    private CustomEditText mEditVerifi_1, mEditVerifi_2, mEditVerifi_3, mEditVerifi_4;
    private View mLayoutPhone, mLayoutEmail;

    /**
     * Set when the server rejects a code; the next box edit reads it in onEditChange to clear the
     * red error state, then resets it.
     */
    private boolean isWrong;

    private Drawable normalDraw, selectDraw, mRoundBlueDraw, mRoundGreyDraw, mRoundRedDraw;

    /**
     * Returned by a successful send and required by the verify request; a new send overwrites it.
     */
    private String mReferenceCode;
    private String mVerificationCode;

    /**
     * Starting mode, 0 for phone and anything else for email, kept across recreation through
     * onSaveInstanceState.
     */
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored state takes priority over the arguments; on first creation getArguments()
        // must hold "type".
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type");
        } else {
            mType = getArguments().getInt("type");
        }
        View view = inflater.inflate(R.layout.fragment_forgot_verification, container, false);
        mCountryCode = getString(R.string.default_country_code);
        initView(view);

        // Each request is paired with its payload and callback once here, so later runs only
        // update payload fields before calling run().
        mSMSSentReq = new SmsSendRequest();
        mSMSSentData = new Sms.SendReq();
        mSMSSentReq.setRequest(mSMSSentData);
        mSMSSentReq.register(smsSentCallback);

        mSMSVerReq = new SMSVerificationRequest();
        mSMSVerData = new Sms.ValidateReq();
        mSMSVerReq.setRequest(mSMSVerData);
        mSMSVerReq.register(smsVerCallback);


        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the starting mode; the stage, entered number and reference code are not part
        // of the saved state.
        outState.putInt("type", mType);
    }

    private void initView(View view) {
        mSelectView = view.findViewById(R.id.image_select);
        mBtnNext = view.findViewById(R.id.btn_next);
        mImageEmail = view.findViewById(R.id.btn_email);
        mImagePhone = view.findViewById(R.id.btn_phone);
        mEmailView = view.findViewById(R.id.image_email_line);
        mPhoneView = view.findViewById(R.id.image_phone_line);
        mTxtCountryCode = view.findViewById(R.id.txt_country_code);
        mEditAccept = view.findViewById(R.id.edit_accept);
        mLineAccept = view.findViewById(R.id.accept_line);
        mWaitView = view.findViewById(R.id.register_check_loading);
        mLayoutVerify = view.findViewById(R.id.layout_action);
        mTxtHint = view.findViewById(R.id.txt_phone_hint);
        mTxtAcceptHint = view.findViewById(R.id.txt_accept_hint);
        mResendLoadView = view.findViewById(R.id.load_resend);
        mResendView = view.findViewById(R.id.txt_resend);
        mTxtWrong = view.findViewById(R.id.txt_wrong);
        mLayoutPhone = view.findViewById(R.id.layout_phone);
        mLayoutEmail = view.findViewById(R.id.layout_email);
        mEditVerifi_1 = view.findViewById(R.id.edit_verification_1);
        mEditVerifi_2 = view.findViewById(R.id.edit_verification_2);
        mEditVerifi_3 = view.findViewById(R.id.edit_verification_3);
        mEditVerifi_4 = view.findViewById(R.id.edit_verification_4);
        // All four code boxes start grey; onEditChange turns a box blue when filled, and the
        // verify callback turns them red on rejection.
        mRoundBlueDraw = ContextCompat.getDrawable(getContext(), R.drawable.round_blue_solid_white);
        mRoundGreyDraw = ContextCompat.getDrawable(getContext(), R.drawable.round_grey_solid_white);
        mRoundRedDraw = ContextCompat.getDrawable(getContext(), R.drawable.round_red_solid_white);
        mEditVerifi_1.setBackground(mRoundGreyDraw);
        mEditVerifi_2.setBackground(mRoundGreyDraw);
        mEditVerifi_3.setBackground(mRoundGreyDraw);
        mEditVerifi_4.setBackground(mRoundGreyDraw);
        view.findViewById(R.id.layout_accept).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_grey_solid_white));

        // These two fields give the phone and email selector icons their selected and unselected
        // circles.
        selectDraw = ContextCompat.getDrawable(getContext(), R.drawable.circle_blue_solid_white);
        normalDraw = ContextCompat.getDrawable(getContext(), R.drawable.circle_grey_solid_white);


        final StateListDrawable stateListDrawable = new StateListDrawable();
        // This local shadows the normalDraw field, so the field keeps the grey circle used by
        // clickPhone and clickEmail while the button and wait view get the rounded primary colour.
        final Drawable normalDraw = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.primary, R.dimen.padding_25dp);
        Drawable pressDraw = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.primary_dark, R.dimen.padding_25dp);
        Drawable disDraw = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.text_grep_cool, R.dimen.padding_25dp);

        // StateListDrawable picks the first entry that matches, so the disabled state must come
        // before pressed, and the empty state set comes last as the default.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disDraw);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDraw);
        stateListDrawable.addState(new int[]{}, normalDraw);
        mBtnNext.setBackground(stateListDrawable);
        mWaitView.setBackground(normalDraw);
        // Next stays disabled until the account input holds at least one character.
        mBtnNext.setEnabled(false);

        mBtnNext.setText(R.string.continue_big);


        mTxtCountryCode.setText(mCountryCode);
        mBtnNext.setOnClickListener(this);
        mImageEmail.setOnClickListener(this);
        mImagePhone.setOnClickListener(this);
        mTxtCountryCode.setOnClickListener(this);
        mResendView.setOnClickListener(this);

        // clickPhone and clickEmail run before the text watcher is attached, so the setText("")
        // inside them does not touch the button here.
        if (mType == 0) {
            clickPhone();
        } else {
            clickEmail();
        }

        mEditAccept.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only toggles on a change of state: enabled when text first appears, disabled
                // when the input becomes empty, as it does after a mode switch or a new country
                // code.
                boolean btn = mBtnNext.isEnabled();
                int length = editable.length();
                if (!btn && length > 0) {
                    mBtnNext.setEnabled(true);
                } else if (btn && length == 0) {
                    mBtnNext.setEnabled(false);
                }
            }
        });
        mEditVerifi_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A filled box moves focus to the next one; the fourth box has no next box, so it
                // only updates colours and the button.
                boolean empty = TextUtils.isEmpty(editable);
                onEditChange(mEditVerifi_1, empty);


                if (!empty)
                    mEditVerifi_2.requestFocus();
            }
        });
        mEditVerifi_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean empty = TextUtils.isEmpty(editable);
                onEditChange(mEditVerifi_2, empty);

                if (!empty)
                    mEditVerifi_3.requestFocus();
            }
        });
        mEditVerifi_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean empty = TextUtils.isEmpty(editable);
                onEditChange(mEditVerifi_3, empty);

                if (!empty)
                    mEditVerifi_4.requestFocus();
            }
        });
        mEditVerifi_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean empty = TextUtils.isEmpty(editable);
                onEditChange(mEditVerifi_4, empty);
            }
        });
    }

    private void clickPhone() {
        isEmail = false;
        mImagePhone.setBackground(selectDraw);
        mImageEmail.setBackground(normalDraw);
        mImagePhone.setImageResource(R.mipmap.ic_accept_phone_on);
        mImageEmail.setImageResource(R.mipmap.ic_accept_email_off);
        mTxtCountryCode.setVisibility(View.VISIBLE);
        mLineAccept.setVisibility(View.VISIBLE);
        mPhoneView.setVisibility(View.VISIBLE);
        mEmailView.setVisibility(View.GONE);
        mEditAccept.setInputType(InputType.TYPE_CLASS_PHONE);
        mEditAccept.setHint(R.string.accept_phone_hint);
        mEditAccept.setText("");
        mTxtAcceptHint.setText(R.string.forgot_phone_hint);
    }

    private void clickEmail() {
        isEmail = true;
        mImagePhone.setBackground(normalDraw);
        mImageEmail.setBackground(selectDraw);
        mImagePhone.setImageResource(R.mipmap.ic_accept_phone_off);
        mImageEmail.setImageResource(R.mipmap.ic_accept_email_on);
        mTxtCountryCode.setVisibility(View.GONE);
        mLineAccept.setVisibility(View.GONE);
        mPhoneView.setVisibility(View.GONE);
        mEmailView.setVisibility(View.VISIBLE);
        mEditAccept.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditAccept.setHint(R.string.accept_email_hint);
        mEditAccept.setText("");
        mTxtAcceptHint.setText(R.string.forgot_email_hint);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; btn_next does the send step or the verify step depending on
        // isVerify.
        switch (view.getId()) {
            case R.id.btn_email:
                clickEmail();
                break;
            case R.id.btn_phone:
                clickPhone();
                break;
            case R.id.txt_country_code:
                Intent mIntent = new Intent();
                mIntent.putExtra("country_code", mCountryCode);
                mIntent.setClass(getActivity(), SelectCountyActivity.class);
                startActivityForResult(mIntent, MSG_COUNTRYCODE_INFO);
                break;
            case R.id.btn_next:
                if (isVerify) {
                    showLoading();

                    // Builds the code from the four boxes in order, e.g. boxes 4, 0, 7, 1 give
                    // "4071"; Next is only enabled once all four are filled.
                    mVerificationCode = "";
                    mVerificationCode += mEditVerifi_1.getText().toString();
                    mVerificationCode += mEditVerifi_2.getText().toString();
                    mVerificationCode += mEditVerifi_3.getText().toString();
                    mVerificationCode += mEditVerifi_4.getText().toString();
                    // The mobile uses the same country-code-plus-space format as the send request,
                    // together with the reference code that the send returned.
                    mSMSVerData.setMobile(mCountryCode + " " + mAccept);
                    mSMSVerData.setReferenceCode(mReferenceCode);
                    mSMSVerData.setTarget(Sms.Target.FORGOT_PASSWORD);
                    mSMSVerData.setVerificationCode(mVerificationCode);
                    mSMSVerReq.run();

                } else {
                    // Hides the keyboard before validating; loading is shown only when the number
                    // passes isAccValid, so a rejected number leaves the button visible.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditAccept.getWindowToken(), 0);
                    String strNick = mEditAccept.getText().toString();
                    Boolean checkAcc = isAccValid(strNick);
                    if (checkAcc) {
                        mAccept = strNick;
                        showLoading();
                        checkAccount();
                    }
                }
                break;
            case R.id.txt_resend:
                // Swaps the resend link for its spinner; the send callback or hideLoading brings
                // the link back.
                mResendView.setVisibility(View.INVISIBLE);
                mResendLoadView.setVisibility(View.VISIBLE);
                checkAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the input against the phone pattern of every listed country whose code is a prefix of
     * mCountryCode. find() accepts a match anywhere in the input, not only a full match. The first
     * match returns true; if none matches, a format toast is shown and false is returned.
     */
    private boolean isAccValid(String mAcc) {
        if (isEmail) {
            return false;
        }
        String code;
        for (PhoneNumberManager.Country item : PhoneNumberManager.getCountryList()) {
            code = item.getCountryCode();
            if (mCountryCode.startsWith(code, 0)) {
                String p = item.getCountryPhoneMatch();
                Pattern pattern = Pattern.compile(p);
                Matcher matcher = pattern.matcher(mAcc);
                if (matcher.find()) {
                    return true;
                }
            }
        }
        UtilsFactory.tools().showToast(R.string.phone_format_invalid);
        return false;
    }

    /**
     * Sends the SMS for the phone number now in the input box, which onNextUI disables but does
     * not clear, so a resend reaches the same number. A failed local check hides loading so the
     * button or resend link comes back.
     */
    public void checkAccount() {
        if (!isEmail) {
            mSMSSentData.setTarget(Sms.Target.FORGOT_PASSWORD);
            mSMSSentData.setMobile(mCountryCode + " " + mEditAccept.getText().toString());
            // The send runs only when this account check passes; the mobile passed is the one just
            // stored in the payload.
            boolean valid = UtilsFactory.accountUtils().checkSendValidate((BaseActivity) getActivity(), mSMSSentData.getMobile(), 2);
            if (valid) {
                mSMSSentReq.run();

                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_fogrt_password);

            } else {
                hideLoading();
            }
        }
    }

    /**
     * Send result: stores the reference code, then moves to the verify stage on the first send or
     * restores the resend link on a resend.
     */
    private BaseRequest.Callback smsSentCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {

            hideLoading();
            // The reference code is only replaced when the response carries data; otherwise any
            // earlier value stays in place.
            if (mSMSSentReq.getResponse() != null && mSMSSentReq.getResponse().getData() != null) {
                mReferenceCode = ((Sms.SendRsp) mSMSSentReq.getResponse().getData()).getReferenceCode();
            }

            // getActivity() is checked because the callback can arrive after the fragment has left
            // its activity.
            if (mType == 0 && getActivity() != null) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_sms_send);
                UtilsFactory.analyticsUtils().sendAnalyticsUmeng( getString(R.string.g_analytics_sms_send));
            }

            // isVerify tells a first send apart from a resend; only the first one calls onNextUI.
            if (!isVerify) {
                hideLoading();
                onNextUI();
            } else {
                mResendLoadView.setVisibility(View.INVISIBLE);
                mResendView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFail() {
            hideLoading();
            // A null response means no server reply arrived, so a generic message is shown;
            // otherwise the response code is mapped to a message.
            if (mSMSSentReq.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            } else if (mSMSSentReq.getResponse().getCode() == ExceptionStatus.USER_NOT_FOUND.getCode()) {
                UtilsFactory.tools().showToast(UtilsFactory.responseUtils().mappingCode(mSMSSentReq.getResponse().getCode()));
            } else {
                UtilsFactory.tools().showToast(UtilsFactory.responseUtils().mappingCode(mSMSSentReq.getResponse().getCode()));
            }
        }
    };

    /**
     * Verify result: a valid code passes the account, country code, mode, reference code and code
     * to the host activity; an invalid one marks all four boxes red.
     */
    private BaseRequest.Callback smsVerCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            hideLoading();

            DataResponse<Sms.ValidateRsp> rsp = (DataResponse<Sms.ValidateRsp>) mSMSVerReq.getResponse();
            // With no data the callback returns after hiding loading, leaving the form as it was
            // with no message.
            if (rsp == null || rsp.getData() == null)
                return;
            boolean valid = rsp.getData().isValid();
            if (valid) {
                ((ForgotPasswordNewActivity) getActivity()).toNext(mAccept, mCountryCode, isEmail, mReferenceCode, mVerificationCode);
            } else {
                // isWrong makes the next box edit reset all colours and hide this error text.
                isWrong = true;
                mEditVerifi_1.setBackground(mRoundRedDraw);
                mEditVerifi_2.setBackground(mRoundRedDraw);
                mEditVerifi_3.setBackground(mRoundRedDraw);
                mEditVerifi_4.setBackground(mRoundRedDraw);
                mTxtWrong.setVisibility(View.VISIBLE);
                mTxtWrong.setText(R.string.invalid_vercode);
            }
        }

        @Override
        public void onFail() {
            // Only a missing response shows a message; a failure with a response just hides
            // loading.
            hideLoading();
            if (mSMSVerReq.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            }
        }

    };


    /**
     * Undoes showLoading; in the verify stage it also restores the resend link in case a resend
     * spinner was showing.
     */
    private void hideLoading() {
        mBtnNext.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);

        if (isVerify) {
            mResendLoadView.setVisibility(View.INVISIBLE);
            mResendView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        mBtnNext.setVisibility(View.INVISIBLE);
        mWaitView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the screen to the verify stage: marks isVerify, shows the code boxes, writes a hint
     * with the target, and locks the account input and country picker so later sends reuse the
     * same number.
     */
    private void onNextUI() {
        isVerify = true;
        mLayoutVerify.setVisibility(View.VISIBLE);
        mTxtAcceptHint.setVisibility(View.GONE);

        StringBuffer buffer = new StringBuffer("");
        if (!isEmail) {
            if (!TextUtils.isEmpty(mAccept)) {
                int j = 0;
                int k = 0;
                int mLength = mAccept.length();

                // split the number into groups of four digits
                for (int i = 0; ; i += 4) {
                    j = i + 4;
                    k = j > mLength ? mLength : j;
                    buffer.append(mAccept.substring(i, k));
                    if (mLength - k > 0) {
                        buffer.append(" ");
                    }
                    if (mLength <= k || ((j - mLength) < 4 && (j - mLength) > 0)) {
                        break;
                    }
                }
            }
            // The formatted part is passed both into the hint and to genSpannable, which receives
            // R.color.blue for it.
            String count = mCountryCode + " " + buffer.toString();
            String hint = getString(R.string.verification_hint, count);
            mTxtHint.setText(UtilsFactory.spannableUtils().genSpannable(hint, count, R.color.blue));
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            String target = mAccept;
            String hint = getString(R.string.verification_hint, target);
            mTxtHint.setText(UtilsFactory.spannableUtils().genSpannable(hint, target, R.color.blue));
        }

        mBtnNext.setText(R.string.verify);
        // Next is disabled until all four code boxes are filled, and the label changes to the
        // verify text.
        mBtnNext.setEnabled(false);

        mEditAccept.setEnabled(false);
        mTxtCountryCode.setEnabled(false);
        mResendView.setVisibility(View.VISIBLE);

        if (isEmail) {
            // Only the layout of the mode in use stays visible, so the mode can no longer be
            // switched in this stage.
            mLayoutPhone.setVisibility(View.GONE);
        } else {
            mLayoutEmail.setVisibility(View.GONE);
        }
    }


    /**
     * Called from each box's watcher with that box and whether it became empty; the four contents
     * are read fresh so the all-filled check sees the current state.
     */
    private void onEditChange(CustomEditText editText, boolean empty) {
        String str1 = mEditVerifi_1.getText().toString();
        String str2 = mEditVerifi_2.getText().toString();
        String str3 = mEditVerifi_3.getText().toString();
        String str4 = mEditVerifi_4.getText().toString();

        // The first change after a rejected code only repaints all four boxes by their content and
        // hides the error text. On this pass the button is only disabled when a box was cleared.
        if (isWrong) {
            isWrong = false;
            mEditVerifi_1.setBackground(TextUtils.isEmpty(str1) ? mRoundGreyDraw : mRoundBlueDraw);
            mEditVerifi_2.setBackground(TextUtils.isEmpty(str2) ? mRoundGreyDraw : mRoundBlueDraw);
            mEditVerifi_3.setBackground(TextUtils.isEmpty(str3) ? mRoundGreyDraw : mRoundBlueDraw);
            mEditVerifi_4.setBackground(TextUtils.isEmpty(str4) ? mRoundGreyDraw : mRoundBlueDraw);

            mTxtWrong.setVisibility(View.GONE);

            if (empty)
                mBtnNext.setEnabled(false);
            return;
        }

        // Clearing a box greys it and disables Next, since the code is no longer complete.
        if (empty) {
            mBtnNext.setEnabled(false);
            editText.setBackground(mRoundGreyDraw);
            return;
        }

        editText.setBackground(mRoundBlueDraw);
        // Only when all four boxes hold text is Next enabled, and the keyboard is hidden so the
        // button can be seen.
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) &&
                !TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4)) {
            mBtnNext.setEnabled(true);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Accepts only an OK result from the country picker with data attached.
        if (requestCode == MSG_COUNTRYCODE_INFO && resultCode == Activity.RESULT_OK && intent != null) {
            mCountryCode = intent.getStringExtra("country_code");

            // A new country code clears the number, which through the watcher disables Next until
            // a number is typed again.
            if (mCountryCode != null) {
                mTxtCountryCode.setText(mCountryCode);
                mEditAccept.setText("");
            }
        }
    }
}
