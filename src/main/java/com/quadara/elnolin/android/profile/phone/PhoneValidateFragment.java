/*
 * Second step of binding: shows the number being bound, takes the SMS code, and asks the server to
 * validate it, with a resend link held back by a countdown. setData must be called after the view
 * exists. With a non-null reference code it starts a countdown that hides the resend link until
 * the countdown ends. Next is enabled once four characters are typed. It sends a validate request
 * with the country code, number, reference code and typed code; a valid answer stores the number
 * through the account utilities and notifies the host. Resend sends a new generate request whose
 * reference code replaces the stored one and restarts the countdown. onDestroy releases both
 * request callbacks and any pending tick.
 */
package com.quadara.elnolin.android.profile.phone;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.SMSSentNewRequest;
import com.quadara.elnolin.android.request.SMSVerificationRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButtonView;
import com.quadara.elnolin.android.widget.CustomTextView;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;

public class PhoneValidateFragment extends BaseFragment implements View.OnClickListener {

    private CustomTextView mTxtPhone;
    private CustomTextView mTxtTime;
    private CustomTextView mTxtResend;
    private EditText mEditValidate;
    private CustomButtonView mBtnNext;
    private String mPhone;
    private String mCountryCode;
    /**
     * Sent with every validation and replaced after each successful resend.
     */
    private String mReferenceCode;
    private View mLayoutResend;
    private View mResendLoad;

    /**
     * Created on the first countdown together with mRunnable; both are reused by later countdowns.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Seconds left in the current countdown, decremented once per tick by mRunnable.
     */
    private int mSeconds;

    private PhoneValidateCallback mPhoneValidateCallback;

    public void setCallback(PhoneValidateCallback callback) {
        mPhoneValidateCallback = callback;
    }

    private SMSVerificationRequest smsVerificationRequest;
    private SMSSentNewRequest mSMSSentReq;
    private View mWaitView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_validate, container, false);

        mTxtPhone = (CustomTextView) view.findViewById(R.id.txt_phone);
        mEditValidate = (EditText) view.findViewById(R.id.edit_phone);
        mBtnNext = (CustomButtonView) view.findViewById(R.id.btn_next);
        mTxtResend = (CustomTextView) view.findViewById(R.id.resend_validate);
        mTxtTime = (CustomTextView) view.findViewById(R.id.txt_time);
        mWaitView = view.findViewById(R.id.register_check_loading);
        mLayoutResend = view.findViewById(R.id.layout_validate);
        mResendLoad = view.findViewById(R.id.resend_loading);
        mBtnNext.setEnabled(false);

        mEditValidate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                // Four characters are enough to enable Next; whether the code is right is decided
                // by the server.
                if (count >= 4) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });
        mTxtResend.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_bg, R.dimen.padding_1dp, 0));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue_dark));
        drawable.addState(new int[]{}, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue));
        mBtnNext.setBackground(drawable);

        mWaitView.setBackground(DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue_dark));
        return view;
    }

    /**
     * Writes mTxtPhone directly, so it needs onCreateView to have run; the label shows the country
     * code and the number separated by one space.
     */
    public void setData(String countryCode, String phone, String referenceCode) {
        mPhone = phone;
        mCountryCode = countryCode;
        mReferenceCode = referenceCode;

        mTxtPhone.setText(mCountryCode + " " + mPhone);
        if(mReferenceCode != null){  // start the resend countdown
            showTime();
        }
    }

    /**
     * Shows 5 at once. Each tick one second later decrements and shows 4, 3, 2, 1. The fifth tick
     * reaches 0 and, instead of posting again, shows the resend hint and the link, about five
     * seconds after the start.
     */
    private void showTime() {
        mSeconds = 5;
        final Resources res = getResources();
        mTxtTime.setText(res.getString(R.string.you_receive_hint, mSeconds));
        // The link stays hidden while the countdown runs, so a resend cannot be started until it
        // ends.
        mTxtResend.setVisibility(View.INVISIBLE);
        if (mHandler == null) {
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mSeconds--;
                    if (mSeconds > 0) {
                        mTxtTime.setText(res.getString(R.string.you_receive_hint, mSeconds));
                        mHandler.postDelayed(this, 1000);
                    } else {
                        mTxtTime.setText(res.getString(R.string.profile_phone_resend_hint));
                        mTxtResend.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        // Clearing pending posts keeps a single chain running when a resend restarts the countdown
        // early; otherwise two chains would each decrement mSeconds every second.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Both callback paths hide the loading view again.
                showLoading();
                // Created lazily so its callback is registered only once.
                if(smsVerificationRequest == null){
                    smsVerificationRequest = new SMSVerificationRequest();
                    smsVerificationRequest.register(mSMSVerificationCallback);
                }
                PhoneVerification.ValidateRequest req = new PhoneVerification.ValidateRequest();
                req.setCountryCode(mCountryCode);
                req.setPhoneNumber(mPhone);
                req.setTarget(PhoneVerification.Target.BINDING);
                req.setReferenceCode(mReferenceCode);
                // The typed code is sent as it is; only its length was checked on the client.
                req.setVerificationCode(mEditValidate.getText().toString());
                smsVerificationRequest.setRequest(req);
                smsVerificationRequest.run();
                break;
            case R.id.resend_validate:
                // The account check uses the stored number, and a false result stops the resend
                // before any loading view appears.
                if(!UtilsFactory.accountUtils().checkSendValidate(getActivity(), mPhone, 0)){
                    break;
                }
                // The resend layout is swapped for its own spinner, separate from the Next
                // button's loading view.
                showResendLoading();
                if(mSMSSentReq == null){
                    mSMSSentReq = new SMSSentNewRequest();
                    mSMSSentReq.register(mSMSSentCallback);
                }
                PhoneVerification.GenerateRequest generateReq = new PhoneVerification.GenerateRequest();
                generateReq.setTarget(PhoneVerification.Target.BINDING);
                generateReq.setCountryCode(mCountryCode);
                generateReq.setPhoneNumber(mPhone);
                mSMSSentReq.setRequest(generateReq);
                mSMSSentReq.run();
                break;
        }
    }



    public interface PhoneValidateCallback{
        void onSuccess();
    }

    public void hideLoading(){
        mBtnNext.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);

    }

    public void showLoading(){
        mBtnNext.setVisibility(View.INVISIBLE);
        mWaitView.setVisibility(View.VISIBLE);
    }

    public void showResendLoading() {
        mLayoutResend.setVisibility(View.INVISIBLE);
        mResendLoad.setVisibility(View.VISIBLE);
    }

    public void hideResendLoading() {
        mLayoutResend.setVisibility(View.VISIBLE);
        mResendLoad.setVisibility(View.GONE);
    }



    private BaseRequest.Callback mSMSVerificationCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            hideLoading();
            DataResponse<PhoneVerification.ValidateResponse> response = (DataResponse<PhoneVerification.ValidateResponse>) smsVerificationRequest.getResponse();
            // With a missing response or data there is neither a toast nor a host call; loading is
            // already hidden.
            if (response != null && response.getData() != null) {
                if(response.getData().isValid()){
                    // Only a valid result stores the number on the account and moves the host on.
                    UtilsFactory.accountUtils().setPhoneNumber(mPhone, mCountryCode);
                    if (mPhoneValidateCallback != null) mPhoneValidateCallback.onSuccess();
                }else{
                    UtilsFactory.tools().showToast(R.string.invalid_vercode);
                }
            }
        }

        @Override
        public void onFail() {
            hideLoading();
        }
    };

    private BaseRequest.Callback mSMSSentCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            hideResendLoading();
            // Without response data the old reference code is kept and the countdown is not
            // restarted, so the resend link stays visible.
            if (mSMSSentReq.getResponse() != null && mSMSSentReq.getResponse().getData() != null) {
                PhoneVerification.GenerateResponse response = (PhoneVerification.GenerateResponse) mSMSSentReq.getResponse().getData();
                mReferenceCode = response.getReferenceCode();
                showTime();
            }
        }

        @Override
        public void onFail() {
            hideResendLoading();
        }
    };

    @Override
    public void onDestroy() {
        // Removing the pending tick stops it from touching views after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (smsVerificationRequest != null) {
            smsVerificationRequest.unregister(mSMSVerificationCallback);
        }
        if (mSMSSentReq != null) {
            mSMSSentReq.unregister(mSMSSentCallback);
        }
        super.onDestroy();
    }
}
