/*
 * Collects a country code and phone number to bind to the account, checks the number, and asks the
 * server to send a verification SMS. Tapping the country label opens a country picker. Its result
 * replaces the code, the matching pattern and the minimum length used by the input checks. Next is
 * enabled only while the input is at least the minimum length. Pressing it runs the account check,
 * then the pattern check, then an SMS generate request whose reply comes back through the shared
 * callback. On success the host gets the country code, number and server reference code; on
 * failure the loading view is hidden and a known error code gets a toast.
 */
package com.quadara.elnolin.android.profile.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.login.SelectCountyActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.request.SMSSentNewRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButtonView;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneAddFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for the country picker and matched again in
     * onActivityResult.
     */
    public static final int MSG_COUNTRYCODE_INFO                = 0x00000406;

    private CustomTextView mTxtCountry;
    private CustomEditText mEditPhone;
    private CustomButtonView mBtnNext;
    /**
     * Only written from the saved-state bundle; its value is put into the input when the view is
     * created.
     */
    private String mPhone;
    private String mCountryCode;
    /**
     * Minimum input length that enables Next; it comes from a resource, from saved state or from
     * the picker result.
     */
    private int mPhoneMin;
    /**
     * Regular expression the number must match before an SMS is requested; the picker result
     * replaces it.
     */
    private String mPhoneMatch;
    private View mWaitView;

    /**
     * Created on the first Next press and reused after that; mCallback is registered once at
     * creation and unregistered in onDestroy.
     */
    private SMSSentNewRequest mSMSSentReq;
    /**
     * Number captured when Next is pressed, so the success callback reports the number that was
     * actually sent even if the input changes while the request is pending.
     */
    private String mCurrentPhone;
    /**
     * May be null, in which case a successful send does not advance anything.
     */
    private PhoneAddCallback mPhoneAddCallback;

    public void setCallback(PhoneAddCallback callback) {
        mPhoneAddCallback = callback;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops a reply that arrives after destruction from reaching mCallback,
        // which touches this fragment's views and host callback.
        if (mSMSSentReq != null) {
            mSMSSentReq.unregister(mCallback);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_add, container, false);
        // A recreated fragment keeps the values chosen before, such as a picked country; a fresh
        // one starts from defaults.
        if (savedInstanceState != null) {
            mPhone = savedInstanceState.getString("phone_number");
            mCountryCode = savedInstanceState.getString("phone_country_code");
            mPhoneMin = savedInstanceState.getInt("phone_min_length");
            mPhoneMatch = savedInstanceState.getString("phone_match");
        } else {
            mCountryCode = getString(R.string.default_country_code);
            // Default pattern is an 8 followed by 8 to 10 digits, or an 8 followed by ten zeros
            // and four digits; for example "812345678" (8 plus eight digits) matches, while
            // "712345678" does not.
            mPhoneMatch = "^((8[0-9]{8,10})|(8[0]{10}[0-9]{4}))$";
            mPhoneMin = getResources().getInteger(R.integer.phone_input_min);
        }

        mBtnNext = (CustomButtonView) view.findViewById(R.id.btn_next);
        mTxtCountry = (CustomTextView) view.findViewById(R.id.txt_country_code);
        mEditPhone = (CustomEditText) view.findViewById(R.id.edit_phone);
        mWaitView = view.findViewById(R.id.register_check_loading);
        // Starts disabled because the input is empty until the watcher sees enough characters.
        mBtnNext.setEnabled(false);
        mBtnNext.setOnClickListener(this);
        mTxtCountry.setOnClickListener(this);

        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked here; the format is checked on click. With mPhoneMin
                // of 9, eight characters keep Next disabled and the ninth enables it.
                int count = s.length();
                if (count >= mPhoneMin) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });

        mTxtCountry.setText(mCountryCode);
        // The watcher is added before this setText, so restoring a number also restores the
        // enabled state of Next.
        mEditPhone.setText(mPhone);

        // A StateListDrawable uses the first entry that matches, so the disabled entry is placed
        // before pressed, and the empty state set last is the fallback for enabled and not
        // pressed.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read back in onCreateView.
        outState.putString("phone_number", mPhone);
        outState.putString("phone_country_code", mCountryCode);
        outState.putInt("phone_min_length", mPhoneMin);
        outState.putString("phone_match", mPhoneMatch);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The account check needs the top activity; without one the click does nothing.
                FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
                if (activity == null) {
                    break;
                }
                mCurrentPhone = mEditPhone.getText().toString();
                // When this check returns false the click ends here, with no loading view and no
                // request.
                if (!UtilsFactory.accountUtils().checkSendValidate(activity, mCurrentPhone, 0)) {
                    break;
                }
                if (isAccValid(mCurrentPhone)) {
                    showLoading();
                    // Created lazily so the callback is registered only once, however many times
                    // Next is pressed.
                    if (mSMSSentReq == null) {
                        mSMSSentReq = new SMSSentNewRequest();
                        mSMSSentReq.register(mCallback);
                    }
                    // A new request object is built on each press so the current country code and
                    // number are sent.
                    PhoneVerification.GenerateRequest request = new PhoneVerification.GenerateRequest();
                    request.setTarget(PhoneVerification.Target.BINDING);
                    request.setCountryCode(mCountryCode);
                    request.setPhoneNumber(mCurrentPhone);
                    mSMSSentReq.setRequest(request);
                    mSMSSentReq.run();
                } else {
                    UtilsFactory.tools().showToast(R.string.phone_format_invalid);
                }
                break;
            case R.id.txt_country_code:
                Intent intent = new Intent();
                intent.putExtra("country_code", mCountryCode);
                intent.setClass(getActivity(), SelectCountyActivity.class);
                startActivityForResult(intent, MSG_COUNTRYCODE_INFO);
                break;
        }
    }

    /**
     * Returns false for null or empty input; otherwise it compiles mPhoneMatch on every call and
     * uses find(). With the ^ and $ anchors of the default pattern, find() amounts to a full
     * match.
     */
    private boolean isAccValid(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        Pattern p = Pattern.compile(mPhoneMatch);
        Matcher m = p.matcher(account);
        return m.find();
    }

    /**
     * Shared by every SMS request this fragment sends; it reads mSMSSentReq, which is assigned
     * before this callback is registered.
     */
    private BaseRequest.Callback mCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            // refCode stays null when the response or its data is missing, and the host is still
            // told the send succeeded.
            String refCode = null;
            if (mSMSSentReq.getResponse() != null && mSMSSentReq.getResponse().getData() != null) {
                PhoneVerification.GenerateResponse response = (PhoneVerification.GenerateResponse) mSMSSentReq.getResponse().getData();
                refCode = response.getReferenceCode();
            }
            if (mPhoneAddCallback != null) {
                mPhoneAddCallback.onSuccess(mCountryCode, mCurrentPhone, refCode);
            }
        }

        @Override
        public void onFail() {
            hideLoading();
            // 39: the phone number is already in use
            if (mSMSSentReq.getResponse() != null
                    && mSMSSentReq.getResponse().getCode() == 39) {
                UtilsFactory.tools().showToast(R.string.phone_already_used);
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker that carries data is applied; any other result keeps
        // the current values.
        if (requestCode == MSG_COUNTRYCODE_INFO && resultCode == Activity.RESULT_OK && data != null) {
            mCountryCode = data.getStringExtra("country_code");
            mPhoneMatch = data.getStringExtra("phone_match");
            // Falls back to 0 when the extra is missing; the watcher then enables Next for any
            // length, including empty.
            mPhoneMin = data.getIntExtra("phone_min_length", 0);
            // Views are touched only when they exist and a code came back. Clearing the input
            // forces a fresh entry under the new pattern and, through the watcher, re-evaluates
            // Next.
            if (mCountryCode != null && mTxtCountry != null && mEditPhone != null) {
                mTxtCountry.setText(mCountryCode);
                mEditPhone.setText("");
            }
        }
    }

    /**
     * Implemented by the host to receive the country code, number and reference code after the SMS
     * is sent.
     */
    public interface PhoneAddCallback{
        void onSuccess(String code, String mobile, String refCode);
    }

    public void hideLoading(){
        mBtnNext.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);

    }

    public void showLoading(){
        // INVISIBLE keeps the button's space in the layout, so the spinner appears in its place
        // without shifting other views.
        mBtnNext.setVisibility(View.INVISIBLE);
        mWaitView.setVisibility(View.VISIBLE);
    }
}
