/*
 * Runs one screen that switches between three modes: password login, requesting and entering a
 * phone verification code, and setting a password for a new account. It does this by reusing the
 * same two EditText fields and toggling views in updateUI. mUiType holds the current mode, and
 * onClick, the shared TextWatcher, onBackPressed and the presenter callbacks all branch on it.
 * Registration goes from login to verification and then to password mode, carrying mPhone and
 * mVerificationCode across the switches before calling UserPresenter.loginByVerifyCode. The
 * activity registers with the shared UserPresenter in onCreate and unregisters in onDestroy, and
 * results arrive through onRequestVerifyResponse and onLoginResponse.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirotor.mfun.sdk.MfunSdkPresenter;
import com.quadara.elnolin.android.manager.PermissionManager;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.eth.KeyboardUtil;
import com.mirotor.mfun.sdk.eth.UserContract;
import com.mirotor.mfun.sdk.eth.UserPresenter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements UserContract.IView so UserPresenter can report verify-code and login results back to
 * this screen.
 */
public class LoginActivity extends BasePermissionActivity implements UserContract.IView {

    public static final String RESULT_UID = "result_uid";

    @BindView(R.id.parentLy)
    RelativeLayout parentLy;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btnNext)
    TextView btnNext;
    @BindView(R.id.btnCreate)
    TextView btnCreate;
    @BindView(R.id.btnChooseCountry)
    TextView btnChooseCountry;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editPwd)
    EditText editPwd;
    @BindView(R.id.editReferCode)
    EditText editReferCode;
    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.select_private)
    CheckBox selectPrivate;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnVerification)
    TextView btnVerification;
    @BindView(R.id.containerPrivate)
    View containerPrivate;
    @BindView(R.id.containerSelectCountry)
    View containerSelectCountry;
    @BindView(R.id.viewOr)
    View viewOr;
    @BindView(R.id.textPrivate)
    TextView textPrivate;
    @BindView(R.id.viewBg)
    View viewBg;
    @BindView(R.id.titleLine)
    View titleLine;
    @BindView(R.id.lineUserName)
    View lineUserName;
    @BindView(R.id.lineReferCode)
    View lineReferCode;
    @BindView(R.id.tvPassWordTilte)
    TextView tvPassWordTilte;
    @BindView(R.id.tvPhoneNumberTilte)
    TextView tvPhoneNumberTilte;
    /**
     * Current mode, one of TYPE_LOGIN, TYPE_VERIFICATION or TYPE_PWD. It is set only by updateUI
     * and is not written in onSaveInstanceState, so a recreated activity starts again in login
     * mode.
     */
    private int mUiType;
    private final int TYPE_LOGIN = 0;
    private final int TYPE_VERIFICATION = 1;
    private final int TYPE_PWD = 2;
    /**
     * Phone number captured when leaving verification mode; the final loginByVerifyCode call uses
     * it because by then editPhone holds the new password.
     */
    private String mPhone;
    /**
     * Replaced in onCreate by the saved value or the default-country string resource, and later by
     * the country picker result.
     */
    private String mCountryCode = "+62";
    private String mVerificationCode;
    /**
     * Only 0 is assigned in this file; TYPE_PWD shows the name field and submits only when it is
     * 0.
     */
    private int mVerificationType;
    private UserPresenter mUserPresenter;
    /**
     * Seconds left on the resend countdown; set to 60 when a code is requested and decremented by
     * mRunnable.
     */
    private int mVerificationTime;
    /**
     * True from a code request until a mode change or a failed request; Next in verification mode
     * stays disabled until it is set.
     */
    private boolean isSendVerification;
    /**
     * Whole-string pattern a phone must satisfy in isAccValid. For example, "812345678" (8
     * followed by eight digits) matches the first alternative, while the same digits with a
     * leading 7 fail. The country picker result replaces it.
     */
    private String mPhoneMatch = "^((8[0-9]{8,10})|(8[0]{10}[0-9]{4}))$";
    private String mCurrentPhone;
    /**
     * Minimum phone length before Next is enabled in login mode; 0 if the picker result omits it.
     */
    private int mPhoneMin;
    /**
     * Created on the looper of the thread that builds the activity, so mRunnable runs on the UI
     * thread and may touch views.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once per second. Starting from 60, the first run (posted with no delay) shows
            // "59 S". The run that brings the count to 0 stops rescheduling and re-enables the
            // button as Resend, about 59 seconds later.
            mVerificationTime--;
            if (mVerificationTime <= 0) {
                btnVerification.setEnabled(true);
                btnVerification.setText(R.string.mfun_resend);
            } else {
                mHandler.postDelayed(this, 1000);
                btnVerification.setText(mVerificationTime + " S");
            }
        }
    };

    /**
     * The keyboard is hidden first on every click; parentLy and viewBg match no branch below, so
     * tapping them only dismisses the keyboard.
     */
    @OnClick({R.id.parentLy, R.id.btnVerification, R.id.btnBack, R.id.btnNext, R.id.btnCreate, R.id.containerSelectCountry, R.id.viewBg,R.id.textPrivate})
    protected void onClick(View v) {
        KeyboardUtil.hide(LoginActivity.this);
        if (v == btnCreate) {
            // Marks the new-account flow, which TYPE_PWD requires before it shows the name field
            // and submits.
            mVerificationType = 0;

            // Toggles between login and code-request modes; in TYPE_PWD this button is hidden.
            if (mUiType == TYPE_LOGIN) {
                updateUI(TYPE_VERIFICATION);
            } else if (mUiType == TYPE_VERIFICATION) {
                updateUI(TYPE_LOGIN);
            }
        } else if (v == btnBack) {
            // Same back behaviour as onBackPressed, except it does not check isLoading.
            if (mUiType != TYPE_LOGIN) {
                updateUI(TYPE_LOGIN);
            } else {
                finish();
            }
        } else if (v == btnVerification) {
            String phone = editPhone.getText().toString().trim();
            boolean isValid = !TextUtils.isEmpty(phone) && isAccValid(phone);
            if (!isValid) {
                Toast.makeText(this, R.string.mfun_phone_format_invalid, Toast.LENGTH_SHORT).show();
                return;
            }

            // Phone and country are locked once a code is requested so the number cannot change
            // while the code is pending; the code field becomes editable only now.
            editPhone.setEnabled(false);
            btnChooseCountry.setEnabled(false);
            btnVerification.setEnabled(false);
            mVerificationTime = 60;
            isSendVerification = true;
            // Posted without delay so the countdown text appears at once.
            mHandler.post(mRunnable);
            editPwd.setEnabled(true);
            // The result arrives in onRequestVerifyResponse, which unlocks the phone and country
            // again on failure.
            mUserPresenter.requestVerifyCode(mCountryCode, phone);
        } else if (v == btnNext) {
            switch (mUiType) {
                case TYPE_LOGIN:
                    if (!selectPrivate.isChecked()) {
                        Toast.makeText(this, R.string.mfun_select_agreement, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    editPwd.setClickable(true);
                    String phone = editPhone.getText().toString().trim();
                    // The password is not trimmed, unlike the phone, so the 8-character minimum
                    // counts leading and trailing spaces.
                    String pwd = editPwd.getText().toString();
                    if (!TextUtils.isEmpty(pwd) && pwd.length() >= 8) {
                        if (!TextUtils.isEmpty(phone) && isAccValid(phone)) {
                            mUserPresenter.loginByPassword(mCountryCode, phone, pwd);
                            // The loading state stays on until onLoginResponse hides it or
                            // finishes the activity.
                            showLoading();
                        } else {
                            Toast.makeText(this, R.string.mfun_phone_format_invalid, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.mfun_password_edit_hint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case TYPE_VERIFICATION:
                    editPwd.setClickable(false);
                    if (!selectPrivate.isChecked()) {
                        Toast.makeText(this, R.string.mfun_select_agreement, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The code is stored as typed, without validation, and passed on later to
                    // loginByVerifyCode; mPhone is also taken untrimmed here.
                    mVerificationCode = editPwd.getText().toString();
                    mPhone = editPhone.getText().toString();
                    updateUI(TYPE_PWD);
                    break;
                case TYPE_PWD:
                    editPwd.setClickable(true);
                    // In TYPE_PWD, editPhone holds the new password and editPwd its confirmation,
                    // so phone1 and pwd1 are the two password entries.
                    if (mVerificationType == 0) {
                        String phone1 = editPhone.getText().toString().trim();
                        String pwd1 = editPwd.getText().toString().trim();
                        String name = editName.getText().toString().trim();
                        String referCode = editReferCode.getText().toString().trim();
                        if (TextUtils.isEmpty(phone1) || TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(name)) {
                            Toast.makeText(this, getString(R.string.mfun_check_input), Toast.LENGTH_SHORT).show();
                        } else {
                            // Mismatch is checked before length, so "abc" against "abd" reports
                            // the mismatch rather than the 8-character rule.
                            if (!phone1.equals(pwd1)) {
                                Toast.makeText(this, getString(R.string.mfun_inconsistent_password), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (phone1.length() < 8) {
                                Toast.makeText(this, getString(R.string.mfun_password_no_less_8), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            showLoading();
                            // mPhone supplies the number because editPhone was cleared for
                            // password entry when this mode began.
                            mUserPresenter.loginByVerifyCode(mCountryCode, mPhone, mVerificationCode, phone1, name, referCode);
                        }
                    }
                    break;
            }
        } else if (v == containerSelectCountry) {
            // Request code 100 is matched in onActivityResult.
            ActivityStartManager.startSelectCountry(this, mCountryCode, 100);
        }else if (v==textPrivate){
            WebActivity.startWeb(this,"https://sdk-vendor.example/privacy_policy");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the country settings and phone saved by onSaveInstanceState; the mode is not
        // restored, and updateUI(TYPE_LOGIN) below starts over.
        if (savedInstanceState != null) {
            mPhone = savedInstanceState.getString("phone_number");
            mCountryCode = savedInstanceState.getString("phone_country_code");
            mPhoneMin = savedInstanceState.getInt("phone_min_length");
            mPhoneMatch = savedInstanceState.getString("phone_match");
        } else {
            mCountryCode = getString(R.string.mfun_default_country_code);
            mPhoneMatch = "^((8[0-9]{8,10})|(8[0]{10}[0-9]{4}))$";
            mPhoneMin = getResources().getInteger(R.integer.mfun_phone_input_min);
        }

        // Views must be inflated and bound before the watcher and updateUI touch them.
        setContentView(R.layout.mfun_activity_login);
        ButterKnife.bind(this);

        // Shared instance; this view stays registered with it until onDestroy removes it.
        mUserPresenter = UserPresenter.getInstance();
        mUserPresenter.addIView(this);

        // One watcher on all three fields recomputes whether Next is enabled for the current mode,
        // changing the button only when its state differs.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                String accTxt = editPhone.getText().toString().trim();
                String pwdTxt = editPwd.getText().toString().trim();

                if (mUiType == TYPE_LOGIN) {
                    // Login needs both fields filled and the phone at least mPhoneMin characters;
                    // the format is checked only on click. With mPhoneMin 9, for example, an
                    // 8-digit phone keeps Next disabled.
                    if (!TextUtils.isEmpty(accTxt) && !TextUtils.isEmpty(pwdTxt) && accTxt.length() >= mPhoneMin) {
                        if (!btnNext.isEnabled())
                            btnNext.setEnabled(true);
                    } else if (btnNext.isEnabled()) {
                        btnNext.setEnabled(false);
                    }
                } else if (mUiType == TYPE_VERIFICATION) {
                    // The code can be submitted only after a code request has set
                    // isSendVerification.
                    if (!TextUtils.isEmpty(accTxt) && !TextUtils.isEmpty(pwdTxt) && isSendVerification) {
                        if (!btnNext.isEnabled())
                            btnNext.setEnabled(true);
                    } else if (btnNext.isEnabled()) {
                        btnNext.setEnabled(false);
                    }
                } else if (mUiType == TYPE_PWD) {
                    // When mVerificationType is not 0, no branch runs and Next keeps its current
                    // state.
                    if (mVerificationType == 0) {
                        String nameTxt = editName.getText().toString().trim();
                        if (!TextUtils.isEmpty(accTxt) && !TextUtils.isEmpty(pwdTxt) && !TextUtils.isEmpty(nameTxt)) {
                            if (!btnNext.isEnabled())
                                btnNext.setEnabled(true);
                        } else if (btnNext.isEnabled()) {
                            btnNext.setEnabled(false);
                        }
                    }
                }
            }
        };
        editPhone.addTextChangedListener(textWatcher);
        editPwd.addTextChangedListener(textWatcher);
        editName.addTextChangedListener(textWatcher);
        btnBack.setImageResource(R.mipmap.ic_back_white);
        updateUI(TYPE_LOGIN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPhone and the three country settings are the only state carried across recreation; the
        // typed code and the mode are lost.
        outState.putString("phone_number", mPhone);
        outState.putString("phone_country_code", mCountryCode);
        outState.putInt("phone_min_length", mPhoneMin);
        outState.putString("phone_match", mPhoneMatch);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a login request has the loading state on.
        if (isLoading) {
            return;
        }

        if (mUiType != TYPE_LOGIN) {
            updateUI(TYPE_LOGIN);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before dropping the reference so the shared presenter keeps no callback into
        // a destroyed activity; pending countdown ticks are removed too.
        mUserPresenter.removeIView(this);
        mUserPresenter = null;
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public String[] getRequestPermission() {
        List<String> allPermission = PermissionManager.getAllPermission(this);
        // Null when PermissionManager returns no list.
        return allPermission != null ? allPermission.toArray(new String[allPermission.size()]) : null;
    }

    @Override
    public void permissionOk(Bundle mBundle) {

    }

    private void updateUI(int type) {
        // The mode is assigned first because the setText and clear calls below fire the
        // TextWatcher, which must see the new mode. Next starts disabled and only the watcher
        // re-enables it.
        mUiType = type;
        btnNext.setEnabled(false);
        txtTitle.setTextColor(getResources().getColor(R.color.mfun_white));
        titleLine.setVisibility(View.GONE);
        textPrivate.setText(Html.fromHtml("By signing up , you agree to the <font color='#00CD90'>User Service Agreement</font>"));
        // Any loading state left by a failed request is cleared on every mode change.
        hideLoading();
        switch (type) {
            case TYPE_LOGIN:
                editName.setVisibility(View.GONE);
                editReferCode.setVisibility(View.GONE);
                // Entering login mode stops the countdown and forgets any pending code request.
                mHandler.removeCallbacks(mRunnable);
                isSendVerification = false;
                btnChooseCountry.setVisibility(View.VISIBLE);
                btnChooseCountry.setEnabled(true);
                btnVerification.setVisibility(View.GONE);
                lineUserName.setVisibility(View.GONE);
                lineReferCode.setVisibility(View.GONE);
                tvPassWordTilte.setVisibility(View.VISIBLE);
                btnCreate.setText(R.string.mfun_create_account1);
                btnCreate.setVisibility(View.VISIBLE);
                viewOr.setVisibility(View.VISIBLE);
                tvPhoneNumberTilte.setVisibility(View.VISIBLE);
                containerPrivate.setVisibility(View.VISIBLE);
                containerSelectCountry.setVisibility(View.VISIBLE);
                editPhone.setText("");
                editPhone.setHint(R.string.mfun_phone_number_hint);
                editPwd.setHint(R.string.min_8_word);
                btnNext.setText(R.string.mfun_login);
                txtTitle.setText(R.string.mfun_login);
                tvPassWordTilte.setText(R.string.mfun_password);
                editPhone.setEnabled(true);
                editPwd.setEnabled(true);
                editPhone.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                editPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                editPwd.setTypeface(Typeface.DEFAULT);
                editPhone.requestFocus();
                break;
            case TYPE_VERIFICATION:
                btnVerification.setVisibility(View.VISIBLE);
                btnVerification.setText(R.string.mfun_verification);
                btnVerification.setEnabled(true);
                btnCreate.setText(R.string.mfun_need_create_account);
                btnCreate.setVisibility(View.VISIBLE);
                btnChooseCountry.setVisibility(View.VISIBLE);
                viewOr.setVisibility(View.VISIBLE);
                containerPrivate.setVisibility(View.VISIBLE);
                containerSelectCountry.setVisibility(View.VISIBLE);
                tvPhoneNumberTilte.setVisibility(View.VISIBLE);
                tvPassWordTilte.setVisibility(View.VISIBLE);
                lineUserName.setVisibility(View.GONE);
                lineReferCode.setVisibility(View.GONE);
                btnChooseCountry.setEnabled(true);
                // The code field is cleared and disabled until the Verification button is pressed.
                // The phone is refilled from mPhone, which after a failed registration is the
                // number entered earlier.
                editPwd.getText().clear();
                editPwd.setHint(R.string.mfun_smscode_hint);
                editPhone.setText(mPhone);
                editPwd.setEnabled(false);
                editPhone.setEnabled(true);
                btnNext.setText(R.string.mfun_next);
                txtTitle.setText(R.string.mfun_register);
                tvPassWordTilte.setText(R.string.mfun_code);
                editName.setVisibility(View.GONE);
                editReferCode.setVisibility(View.GONE);
                editPhone.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                editPwd.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                break;
            case TYPE_PWD:
                // Password mode repurposes editPhone as the password input and editPwd as its
                // confirmation, and hides the country, agreement and create views.
                viewOr.setVisibility(View.GONE);
                containerPrivate.setVisibility(View.GONE);
                containerSelectCountry.setVisibility(View.GONE);
                btnCreate.setVisibility(View.GONE);
                tvPhoneNumberTilte.setVisibility(View.INVISIBLE);
                lineUserName.setVisibility(View.VISIBLE);
                lineReferCode.setVisibility(View.VISIBLE);
                tvPassWordTilte.setVisibility(View.INVISIBLE);
                // Stops any countdown still running from the code request.
                mHandler.removeCallbacks(mRunnable);
                isSendVerification = false;
                btnNext.setEnabled(false);
                editPhone.getText().clear();
                editPwd.getText().clear();
                editPhone.setEnabled(true);
                editPwd.setEnabled(true);
                editPhone.setHint(getString(R.string.mfun_password));
                editPwd.setHint(getString(R.string.mfun_confirm_password));
                editPhone.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                editPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                editPwd.setTypeface(Typeface.DEFAULT);
                editPhone.setTypeface(Typeface.DEFAULT);
                btnVerification.setVisibility(View.GONE);
                if (mVerificationType == 0) {
                    editName.setVisibility(View.VISIBLE);
                } else {
                    editName.setVisibility(View.GONE);
                }
                editReferCode.setVisibility(View.VISIBLE);

                editPhone.setFocusable(true);
                editPhone.setFocusableInTouchMode(true);
                editPhone.requestFocus();
                // Keeps the soft keyboard shown for password entry.
                getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
        }

    }

    @Override
    public void onRequestVerifyResponse(boolean success, String message) {
        if (!success) {
            Log.e("requestVerify", "onRequestVerifyResponse: " + message);
            // Resets the countdown only if the user is still waiting in verification mode, so a
            // late failure after a mode switch leaves the other mode's fields alone.
            if (mUiType == TYPE_VERIFICATION && isSendVerification) {
                mHandler.removeCallbacks(mRunnable);
                isSendVerification = false;
                btnNext.setEnabled(false);
                btnVerification.setEnabled(true);
                btnVerification.setText(R.string.mfun_resend);
                editPhone.setEnabled(true);
                btnChooseCountry.setEnabled(true);
            }
            // The toast is shown in every mode; a successful request needs no action here.
            Toast.makeText(this, "error : " + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginResponse(boolean success, String message) {
        if (success) {
            // Reports the uid held in the presenter's server parameters to the SDK presenter, then
            // returns RESULT_OK to the caller.
            MfunSdkPresenter.getInstanll().onLoginResult(success,mUserPresenter.getServerParam().getUid());
            setResult(RESULT_OK);
            finish();
        } else {
            hideLoading();
            // A failed registration sends the user back to code entry with the phone refilled from
            // mPhone; a failed password login stays on the login form.
            if (mUiType == TYPE_PWD) {
                Toast.makeText(this, "error : " + message, Toast.LENGTH_SHORT).show();
                updateUI(TYPE_VERIFICATION);
            } else {
                Toast.makeText(this, "error : " + message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for a successful result of the picker request.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mCountryCode = data.getStringExtra("country_code");
            mPhoneMatch = data.getStringExtra("phone_match");
            // Defaults to 0, which lets Next enable as soon as the phone is non-empty.
            mPhoneMin = data.getIntExtra("phone_min_length", 0);
            if (mCountryCode != null && btnChooseCountry != null && editPhone != null) {
                btnChooseCountry.setText(mCountryCode);
                // The phone is cleared because the new pattern and minimum length may not fit the
                // number already typed.
                editPhone.setText("");
            }
        }
    }

    private boolean isAccValid(String acc) {
        if (TextUtils.isEmpty(acc)) {
            return false;
        }
        // Compiled on each call because mPhoneMatch changes with the chosen country; the pattern's
        // ^ and $ make find() require a whole-string match.
        Pattern compile = Pattern.compile(mPhoneMatch);
        Matcher matcher = compile.matcher(acc);
        return matcher.find();
    }

    private boolean isLoading;

    public void showLoading() {
        // isLoading changes only when viewBg is bound; otherwise both methods do nothing.
        if (viewBg != null) {
            viewBg.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    public void hideLoading() {
        if (viewBg != null) {
            viewBg.setVisibility(View.GONE);
            isLoading = false;
        }
    }
}
