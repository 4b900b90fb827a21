/*
 * Handles the verification-code step of the reset. It shows the target account, lets the user type
 * a code, and checks it with an email or SMS validation request chosen by account type. On success
 * it hands the reference code and the typed code to the hosting ForgotPasswordActivity. A resend
 * link asks the server for a new code by email or SMS, and a successful response replaces the
 * stored reference code. Four request objects are created in onCreateView, each paired with a
 * callback field that reads that request's response, and all four are unregistered in onDestroy.
 */
package com.quadara.elnolin.android.login;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.EmailSentRequest;
import com.quadara.elnolin.android.request.EmailVerificationRequest;
import com.quadara.elnolin.android.request.SMSSentNewRequest;
import com.quadara.elnolin.android.request.SMSVerificationRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.commons.constant.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;

/**
 * Must be hosted by ForgotPasswordActivity, because both validation callbacks cast getActivity()
 * to it.
 */
public class VerificationCheckFragment extends BaseFragment implements View.OnClickListener {

    private CustomTextView mTxtPhone;
    private CustomTextView mTxtResend;
    private CustomEditText mEditSecurity;
    private CustomButton2View mBtnSubmit;
    private View mLoadResend;
    private View mLoadSubmit;

    private Handler mHandler;
    private Runnable mRunnable;
    private int mResendTime;

    private String mAccept;
    private String mCountry;
    /**
     * The reference code sent with every check. It starts from the arguments or saved state and is
     * replaced after each successful resend.
     */
    private String mReferenceCode;
    private String mVerificationCode;

    private int mType;

    /**
     * Set after a rejected code, so the next edit resets the red text once instead of on every
     * keystroke.
     */
    private boolean isWrong;


    private SMSVerificationRequest mSMSVerReq;
    private EmailVerificationRequest mEmailVerReq;
    private PhoneVerification.ValidateRequest mSMSVerData;
    private EmailVerificationRequest.Request mEmailVerData;
    /**
     * Validation result for phone accounts. A null response or null data only hides the spinner
     * and shows nothing.
     */
    private BaseRequest.Callback smsVerCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            hideSubmitLoading();
            DataResponse<PhoneVerification.ValidateResponse> response = (DataResponse<PhoneVerification.ValidateResponse>) mSMSVerReq.getResponse();
            if (response != null && response.getData() != null) {
                // A valid code passes the current reference code and the typed code to the
                // activity, which moves to the new-password page. An invalid code turns the text
                // red, sets isWrong and shows a toast.
                if (response.getData().isValid()) {
                    ((ForgotPasswordActivity) getActivity()).toNext(mReferenceCode, mVerificationCode);

                } else {
                    mEditSecurity.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    isWrong = true;
                    UtilsFactory.tools().showToast(R.string.invalid_vercode);
                }
            }
        }

        @Override
        public void onFail() {
            // A toast appears only when there is no response at all. A failure that carries a
            // server response just hides the spinner.
            hideSubmitLoading();
            if (mSMSVerReq.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            }

        }
    };


    /**
     * Mirrors smsVerCallback for email accounts, reading the response of mEmailVerReq.
     */
    private BaseRequest.Callback emailVerCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            hideSubmitLoading();
            DataResponse<PhoneVerification.ValidateResponse> response = (DataResponse<PhoneVerification.ValidateResponse>) mEmailVerReq.getResponse();
            if (response != null && response.getData() != null) {
                if (response.getData().isValid()) {
                    ((ForgotPasswordActivity) getActivity()).toNext(mReferenceCode, mVerificationCode);

                } else {
                    mEditSecurity.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    isWrong = true;
                    UtilsFactory.tools().showToast(R.string.invalid_vercode);
                }
            }
        }

        @Override
        public void onFail() {
            hideSubmitLoading();
            if (mEmailVerReq.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            }

        }
    };

    private SMSSentNewRequest mSMSSentReq;
    private PhoneVerification.GenerateRequest mSMSSentData;
    private EmailSentRequest mEmailSentReq;
    private EmailSentRequest.Request mEmailSentData;
    /**
     * Resend result for phone accounts. On success the returned reference code replaces
     * mReferenceCode, so the next submit pairs it with the newly sent code.
     */
    private BaseRequest.Callback smsSentCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {

            hideResendLoading();
            if (mSMSSentReq.getResponse() != null
                    && mSMSSentReq.getResponse().getData() != null) {
                mReferenceCode = ((PhoneVerification.GenerateResponse) mSMSSentReq.getResponse().getData())
                    .getReferenceCode();
            }
        }

        @Override
        public void onFail() {
            // Without a response a generic toast is shown. Otherwise the server's response code is
            // turned into a message through responseUtils.
            hideResendLoading();
            if (mSMSSentReq.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            } else if (mSMSSentReq.getResponse().getCode() == ExceptionStatus.USER_NOT_FOUND.getCode()) {
                UtilsFactory.tools().showToast(
                    UtilsFactory.responseUtils().mappingCode(mSMSSentReq.getResponse().getCode()));
            } else {
                UtilsFactory.tools().showToast(
                    UtilsFactory.responseUtils().mappingCode(mSMSSentReq.getResponse().getCode()));
            }
        }
    };

    /**
     * Email counterpart of smsSentCallback. It reads mEmailSentReq and updates mReferenceCode in
     * the same way.
     */
    private BaseRequest.Callback mEmailCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {

            hideResendLoading();
            if (mEmailSentReq.getResponse() != null
                    && mEmailSentReq.getResponse().getData() != null) {
                mReferenceCode = ((PhoneVerification.GenerateResponse) mEmailSentReq.getResponse().getData())
                    .getReferenceCode();
            }
        }

        @Override
        public void onFail() {
            hideResendLoading();
            if (mEmailSentReq.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            } else if (mEmailSentReq.getResponse().getCode() == ExceptionStatus.USER_NOT_FOUND.getCode()) {
                UtilsFactory.tools().showToast(
                    UtilsFactory.responseUtils().mappingCode(mEmailSentReq.getResponse().getCode()));
            } else {
                UtilsFactory.tools().showToast(
                    UtilsFactory.responseUtils().mappingCode(mEmailSentReq.getResponse().getCode()));
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Saved state takes priority, so a reference code replaced by a resend survives recreation
        // instead of reverting to the original argument.
        if (savedInstanceState != null) {
            mAccept = savedInstanceState.getString("account");
            mCountry = savedInstanceState.getString("country_code");
            mReferenceCode = savedInstanceState.getString("bundle_security_code");
            mType = savedInstanceState.getInt("bundle_accept_type", 0);
        } else {
            mAccept = getArguments().getString("account");
            mCountry = getArguments().getString("country_code");
            mReferenceCode = getArguments().getString("bundle_security_code");
            mType = getArguments().getInt("bundle_accept_type", 0);
        }

        View view = inflater.inflate(R.layout.fragment_register_phone, container, false);
        initView(view);

        // Email accounts are shown as they are. Phone accounts get the country code in brackets:
        // country "886" and account "912345678" give "(886) 912345678".
        final String phone = mType == 0 ? mAccept : ("(" + mCountry + ") " + mAccept);
        mTxtPhone.setText(getString(R.string.register_security_title, phone));

        // Each request receives its data object once and keeps it. onClick and checkAccount only
        // set fields on these objects before run(), so a field not set again keeps its earlier
        // value.
        mSMSVerReq = new SMSVerificationRequest();
        mSMSVerData = new PhoneVerification.ValidateRequest();
        mSMSVerReq.setRequest(mSMSVerData);
        mSMSVerReq.register(smsVerCallback);

        mEmailVerReq = new EmailVerificationRequest();
        mEmailVerData = new EmailVerificationRequest.Request();
        mEmailVerReq.setRequest(mEmailVerData);
        mEmailVerReq.register(emailVerCallback);

        mSMSSentReq = new SMSSentNewRequest();
        mSMSSentData = new PhoneVerification.GenerateRequest();
        mSMSSentReq.setRequest(mSMSSentData);
        mSMSSentReq.register(smsSentCallback);

        mEmailSentReq = new EmailSentRequest();
        mEmailSentData = new EmailSentRequest.Request();
        mEmailSentReq.setRequest(mEmailSentData);
        mEmailSentReq.register(mEmailCallback);

        return view;
    }

    private void initTime() {
        mResendTime = 5;
        mTxtResend.setEnabled(false);
        if (getActivity() != null) {
            mTxtResend.setText(getString(R.string.register_resend_time, mResendTime));
        }
        if (mHandler == null) {
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (mResendTime > 0) {
                            mResendTime--;
                            mTxtResend.setText(getString(R.string.register_resend_time, mResendTime));
                            mHandler.postDelayed(mRunnable, 1000);
                        } else {
                            mTxtResend.setText(R.string.resend);
                            mTxtResend.setEnabled(true);
                        }
                    }
                }
            };
        }
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void initView(View view) {
        mTxtPhone = (CustomTextView) view.findViewById(R.id.txt_phone);
        mTxtResend = (CustomTextView) view.findViewById(R.id.txt_resend);
        mEditSecurity = (CustomEditText) view.findViewById(R.id.edit_security_code);
        mBtnSubmit = (CustomButton2View) view.findViewById(R.id.btn_submit);
        mLoadResend = view.findViewById(R.id.load_resend);
        mLoadSubmit = view.findViewById(R.id.load_submit);


        // The submit background is a grey outline when disabled, a darker fill when selected, and
        // the primary fill otherwise. StateListDrawable uses the first entry that matches, so the
        // empty-state entry must stay last or it would match every state.
        final Drawable disabled = DrawableColorUtil.getHollowRoundColorDrawable(getContext(), R.color.grey_d7, R.dimen.padding_1dp, R.dimen.padding_24dp, 0);
        final Drawable selected = DrawableColorUtil.getRoundColorDrawable(getContext(), R.color.primary_dark, R.dimen.padding_24dp);
        final Drawable normal = DrawableColorUtil.getRoundColorDrawable(getContext(), R.color.primary, R.dimen.padding_24dp);
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{}, normal);
        mBtnSubmit.setBackground(stateListDrawable);
        // The submit spinner uses the same normal fill drawable as the enabled button it replaces.
        mLoadSubmit.setBackground(normal);


        // Stays disabled until the text watcher sees at least four characters.
        mBtnSubmit.setEnabled(false);

        SpannableString hint = new SpannableString(getString(R.string.register_security_hint));
        // The second argument true means 18 is in dp, so the hint size is fixed regardless of the
        // field's own text size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        hint.setSpan(absoluteSizeSpan, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEditSecurity.setHint(new SpannedString(hint));

        mEditSecurity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restores black text on the first edit after a rejected code.
                if (isWrong) {
                    isWrong = false;
                    mEditSecurity.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                }

                // Four or more characters enable the button in white, so "123" stays disabled and
                // "1234" enables it. Dropping below four disables it, and the isEnabled check
                // makes the grey reset happen only on that transition.
                if (s.length() >= 4) {
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    if (mBtnSubmit.isEnabled()) {
                        mBtnSubmit.setEnabled(false);
                        mBtnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_d7));
                    }
                }
            }
        });
        mBtnSubmit.setOnClickListener(this);
        mTxtResend.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_submit:
                // The spinner replaces the button before the request runs. Both validation
                // callbacks hide it in onSuccess and onFail.
                showSubmitLoading();
                // Keeps the typed code so the success callback forwards exactly what was checked.
                mVerificationCode = mEditSecurity.getText().toString();

                if (mType == ForgotPasswordActivity.TYPE_EMAIL) {
                    mEmailVerData.setEmail(mAccept);
                    mEmailVerData.setReferenceCode(mReferenceCode);
                    mEmailVerData.setVerificationCode(mVerificationCode);
                    mEmailVerReq.run();
                } else if (mType == ForgotPasswordActivity.TYPE_PHONE) {
                    mSMSVerData.setPhoneNumber(mAccept);
                    mSMSVerData.setCountryCode(mCountry);
                    mSMSVerData.setReferenceCode(mReferenceCode);
                    mSMSVerData.setVerificationCode(mVerificationCode);
                    mSMSVerReq.run();
                }
                break;
            case R.id.txt_resend:
                // Hides the link behind a spinner. checkAccount or the send callbacks bring it
                // back.
                showResendLoading();
                checkAccount();
                break;
            default:
                break;
        }

    }

    /**
     * The phone path marks the request as forgot-password and runs it only if checkSendValidate
     * allows this number (third argument 2). When it is refused, the spinner is hidden here
     * because no callback will fire. The email path sends without that check. The analytics event
     * is sent only when a request runs.
     */
    public void checkAccount() {
        if (mType == ForgotPasswordActivity.TYPE_PHONE) {
            mSMSSentData.setTarget(PhoneVerification.Target.FORGOT_PASSWORD);
            mSMSSentData.setCountryCode(mCountry);
            mSMSSentData.setPhoneNumber(mAccept);
            if (UtilsFactory.accountUtils().checkSendValidate(
                (BaseActivity) getActivity(),
                mSMSSentData.getPhoneNumber(), 2)) {
                mSMSSentReq.run();
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_fogrt_password);
            } else {
                hideResendLoading();
            }
        } else {
            mEmailSentData.setEmail(mAccept);
            mEmailSentReq.run();
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_fogrt_password);
        }

    }

    private void hideResendLoading() {
        mTxtResend.setVisibility(View.VISIBLE);
        mLoadResend.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the link's layout space while the spinner shows, so the surrounding views
     * don't shift; the hide methods use GONE only for the spinners.
     */
    private void showResendLoading() {
        mTxtResend.setVisibility(View.INVISIBLE);
        mLoadResend.setVisibility(View.VISIBLE);
    }

    private void hideSubmitLoading() {
        mBtnSubmit.setVisibility(View.VISIBLE);
        mLoadSubmit.setVisibility(View.GONE);
    }

    private void showSubmitLoading() {
        mBtnSubmit.setVisibility(View.INVISIBLE);
        mLoadSubmit.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the keys onCreateView reads, so a reference code from a resend is restored instead of
     * the original argument.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("account", mAccept);
        outState.putString("country_code", mCountry);
        outState.putString("bundle_security_code", mReferenceCode);
        outState.putInt("bundle_accept_type", mType);
    }

    @Override
    public void onDestroy() {
        // Removes any pending Runnable and detaches each callback registered in onCreateView. The
        // null checks cover a fragment destroyed before onCreateView created them.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable, null);
        }
        if (mSMSVerReq != null) {
            mSMSVerReq.unregister(smsVerCallback);
        }

        if (mSMSSentReq != null) {
            mSMSSentReq.unregister(smsSentCallback);
        }
        if (mEmailSentReq != null) {
            mEmailSentReq.unregister(mEmailCallback);
        }
        if (mEmailVerReq != null) {
            mEmailVerReq.unregister(emailVerCallback);
        }
        super.onDestroy();
    }

}
