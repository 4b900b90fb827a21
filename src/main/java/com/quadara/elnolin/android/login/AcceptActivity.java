/*
 * Login screen that switches between phone-number and email sign-in and passes valid credentials
 * to the base class's startLogin. startLoginPhone opens it in type 0, phone mode, with a default
 * country and phone. startLoginEmail opens it in type 1, email mode. clickPhone and clickEmail set
 * isEmail and reshape the account field. A text watcher enables the login button only while both
 * fields hold enough text. On a tap, isValid checks the account against the selected country's
 * phone pattern or an email pattern, then the password length is checked before startLogin runs.
 * The base class reports back through showLoading, hideLoading, acceptWrong and passwordWrong. The
 * country code comes from SelectCountyActivity through onActivityResult with MSG_COUNTRY_INFO.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLoginFacebookActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.ToastUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AcceptActivity extends BaseLoginFacebookActivity implements View.OnClickListener
{

    /**
     * Request code for the country picker, matched again in onActivityResult.
     */
    public static final  int          MSG_COUNTRY_INFO = 1030;
    private              boolean      isEmail;
    private              CustomEditText mEditAccept;
    private              CustomEditText mEditPassword;
    private              boolean      isPasswordWrong;
    private              boolean      isPhoneWrong;
    /**
     * Filled only when phone validation passes, and then passed to startLogin as the phone number.
     */
    private              String       mCountryPhone;
    /**
     * Country code used until a default country or a picker result replaces it.
     */
    private              String       mCountryCode     = "+62";
    private              CustomButton2View mBtnLogin;
    private              CustomButton2View mBtnFacebook;
    private              ImageView    mImageEmail;
    private              ImageView    mImagePhone;
    private              CustomTextView mTxtCountryCode;
    private              CustomTextView mTxtLoginWrong;
    private              View         mLineAccept;
    private              Drawable     selectDraw;
    private              Drawable     normalDraw;
    private              View         mLoadingView;
    /**
     * True while the loading view is shown; it blocks the back button.
     */
    private              boolean      isLoading;
    private              boolean      isHide;
    /**
     * Default phone and country from the intent, applied every time phone mode is selected.
     */
    private              String       defultPhone      = "";
    private              String       defultCountry    = "";
    /**
     * Zero means phone mode. Any other value selects email mode.
     */
    private              int          mType;
    private              View         mPhoneView;
    private              View         mEmailView;
    /**
     * Minimum password length for enabling the login button, read from resources in onCreate.
     */
    private              int          PWD_MIN;
    private              List<PhoneNumberManager.Country> mCountrys;


    public static void startLoginPhone(final Activity activity, final String defultCountry, final String phone, final int requestCode)
    {
        Intent intent = new Intent(activity, AcceptActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("country", defultCountry);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startLoginEmail(final Activity activity, final int requestCode)
    {
        Intent intent = new Intent(activity, AcceptActivity.class);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            // On recreation a saved "type" is used if present, otherwise the intent's. The default
            // country and phone are read only on a fresh start.
            mType = savedInstanceState.getInt("type", getIntent().getIntExtra("type", 0));
        }
        else
        {
            mType = getIntent().getIntExtra("type", 0);
            if (mType == 0)
            {
                defultCountry = getIntent().getStringExtra("country");
                defultPhone = getIntent().getStringExtra("phone");
            }
        }
        // PWD_MIN and the country list are loaded before initView. initView calls verifyLoginBtn,
        // which reads PWD_MIN, and later validation walks mCountrys.
        PWD_MIN = getResources().getInteger(R.integer.password_input_min);
        mCountrys = PhoneNumberManager.getCountryList();
        setContentView(R.layout.activity_accept);
        setTitle(R.string.title_user_login);
        initView();
        isHide = true;

        if (!TextUtils.isEmpty(SharedPref.getDeveloperAcc(this))) {
            mEditPassword.setText("123456");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initView()
    {

        // The page-view analytics event depends on the mode chosen by the launcher.
        if (mType != 0)
        {
            UtilsFactory.analyticsUtils().sendAnalytics("user_login_by_email_page");
        }
        else
        {
            UtilsFactory.analyticsUtils().sendAnalytics("old_user_login_by_phone_page");
        }

        final TextView txtForgot = (TextView) findViewById(R.id.txt_forgot);
        mBtnLogin = (CustomButton2View) findViewById(R.id.btn_login);
        mImageEmail = (ImageView) findViewById(R.id.btn_email);
        mImagePhone = (ImageView) findViewById(R.id.btn_phone);
        mEmailView = findViewById(R.id.image_email_line);
        mPhoneView = findViewById(R.id.image_phone_line);
        mTxtCountryCode = (CustomTextView) findViewById(R.id.txt_country_code);
        mEditAccept = (CustomEditText) findViewById(R.id.edit_accept);
        mEditPassword = (CustomEditText) findViewById(R.id.edit_password);
        mBtnFacebook = (CustomButton2View) findViewById(R.id.btn_facebook_login);
        mLineAccept = findViewById(R.id.accept_line);
        mLoadingView = findViewById(R.id.login_loading);


        findViewById(R.id.layout_accept).setBackgroundResource(R.drawable.round_grey_solid_white);
        findViewById(R.id.layout_password).setBackgroundResource(R.drawable.round_grey_solid_white);

        selectDraw = ContextCompat.getDrawable(this, R.drawable.circle_blue_solid_white);
        normalDraw = ContextCompat.getDrawable(this, R.drawable.circle_grey_solid_white);

        StateListDrawable stateDrawable = new StateListDrawable();
        Drawable normalDrawable = DrawableColorUtil.getRoundColorDrawable(this, R.color.primary, R.dimen.padding_25dp);
        Drawable pressDrawable = DrawableColorUtil.getRoundColorDrawable(this, R.color.primary_dark, R.dimen.padding_25dp);
        Drawable disableDrawable = DrawableColorUtil.getRoundColorDrawable(this, R.color.text_grep_cool, R.dimen.padding_25dp);

        // A StateListDrawable uses the first state that matches, so this order matters: disabled
        // comes before pressed, and the empty state set is the fallback. A disabled button being
        // pressed therefore still shows the grey drawable.
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);

        mBtnLogin.setBackground(stateDrawable);

        Drawable colorDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.facebook_blue);
        Drawable pressDrawable1 = DrawableColorUtil.getHalfCircleDrawable(this, R.color.facebook_blue_50);

        Drawable buttonBackground = DrawableColorUtil.getClickableDrawable(colorDrawable, pressDrawable1);

        mBtnFacebook.setBackground(buttonBackground);


        mTxtCountryCode.setText(mCountryCode);
        mBtnLogin.setOnClickListener(this);
        mImageEmail.setOnClickListener(this);
        mImagePhone.setOnClickListener(this);
        mBtnFacebook.setOnClickListener(this);
        mTxtCountryCode.setOnClickListener(this);
        mLoadingView.setOnClickListener(this);
        txtForgot.setOnClickListener(this);
        findViewById(R.id.image_back).setOnClickListener(this);
        // The same watcher serves both fields, so the button state is recomputed after any edit to
        // either field.
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                verifyLoginBtn();
            }
        };

        mEditAccept.addTextChangedListener(textWatcher);
        mEditPassword.addTextChangedListener(textWatcher);
        // Sets the button state for the empty fields before the user types anything.
        verifyLoginBtn();

        // The mode is applied last, after the watcher is attached. clickPhone's setText therefore
        // also updates the button.
        if (mType == 0)
        {
            clickPhone();
        }
        else
        {
            clickEmail();
        }
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.txt_forgot:
                UtilsFactory.analyticsUtils().sendAnalytics("user_forgot_password");
                if (isEmail)
                {
                    ForgotPasswordNewActivity.startForgotEmail(this, 100);
                }
                else
                {
                    ForgotPasswordNewActivity.startForgotPhone(this, 100);
                }
                break;
            case R.id.btn_email:
                clickEmail();
                break;
            case R.id.btn_phone:
                clickPhone();
                break;
            case R.id.btn_facebook_login:
                // mFBHandler belongs to the base class; the tap is forwarded only if it exists.
                if (mFBHandler != null)
                {
                    mFBHandler.sendEmptyMessage(MSG_FB_BTN_TAPPED);
                }
                break;
            case R.id.btn_login:
                if (mType == 0)
                {
                    UtilsFactory.analyticsUtils().sendAnalytics("Login_Button_Click_by_phone");

                }
                else
                {
                    UtilsFactory.analyticsUtils().sendAnalytics("Login_Button_Click_by_email");

                }
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden for both fields because either one may hold focus.
                manager.hideSoftInputFromWindow(mEditAccept.getWindowToken(), 0);
                manager.hideSoftInputFromWindow(mEditPassword.getWindowToken(), 0);
                String name = mEditAccept.getText().toString();
                // isValid(name) shows its own toast on failure, so this branch needs no else.
                if (Boolean.valueOf(isValid(name)))
                {
                    String password = mEditPassword.getText().toString();
                    // This check uses a fixed minimum of six characters on the untrimmed password,
                    // separate from the PWD_MIN check that enables the button.
                    if (!TextUtils.isEmpty(password) && password.length() >= 6)
                    {
                        // mCountryPhone was just set by isValid in phone mode. In email mode it
                        // keeps whatever an earlier phone check stored, if anything.
                        startLogin(isEmail, name, password, mCountryPhone, mCountryCode);
                    }
                    else
                    {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.password_limit));
                    }
                }
                break;
            case R.id.txt_country_code:
                Intent intent = new Intent();
                // The current code is passed so the picker can show it as the starting choice.
                intent.putExtra("country_code", mCountryCode);
                intent.setClass(this, SelectCountyActivity.class);
                startActivityForResult(intent, MSG_COUNTRY_INFO);
                break;

        }
    }

    private void clickPhone()
    {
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
        // Switching to phone mode always restores the launcher's default phone into the field,
        // replacing what was typed.
        mEditAccept.setText(defultPhone);
        // A non-empty default country overrides mCountryCode each time. A code chosen in the
        // picker is lost if the user switches to email and back.
        if (!TextUtils.isEmpty(defultCountry))
        {
            mCountryCode = defultCountry;
        }
        mTxtCountryCode.setText(mCountryCode);
        // Focus goes to the password field, since the account field may already hold the default
        // phone.
        mEditPassword.requestFocus();

    }

    private void clickEmail()
    {
        isEmail = true;
        mImagePhone.setBackground(normalDraw);
        mImageEmail.setBackground(selectDraw);
        mImagePhone.setImageResource(R.mipmap.ic_accept_phone_off);
        mImageEmail.setImageResource(R.mipmap.ic_accept_email_on);
        // The country code is hidden but not cleared, so mCountryCode keeps its value for a later
        // switch back to phone mode.
        mTxtCountryCode.setVisibility(View.GONE);
        mLineAccept.setVisibility(View.GONE);
        mPhoneView.setVisibility(View.GONE);
        mEmailView.setVisibility(View.VISIBLE);
        mEditAccept.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditAccept.setHint(R.string.accept_email_hint);
        mEditAccept.setText("");
    }

    private void verifyLoginBtn()
    {
        // Both values are trimmed. For example, an account of "   " counts as empty, and the
        // button stays disabled.
        String password = mEditPassword.getText().toString().trim();
        String accept = mEditAccept.getText().toString().trim();
        if (password.length() >= PWD_MIN && accept.length() > 0)
        {
            mBtnLogin.setEnabled(true);
        }
        else
        {
            mBtnLogin.setEnabled(false);
        }
    }

    /**
     * Returns whether name fits the current mode. isNotice controls whether a failure also shows a
     * toast and sets isPhoneWrong.
     */
    public boolean isValid(final String name, final boolean isNotice)
    {
        boolean isPass = true;

        if (!isEmail)
        {
            // check phone format against the first country with the selected code
            isPass = false;
            // Only the first country whose code equals mCountryCode is tested; the loop breaks
            // after it whether or not the pattern matched. If no country has that code, the check
            // fails.
            for (PhoneNumberManager.Country country : mCountrys)
            {
                if (country.getCountryCode().equals(mCountryCode))
                {
                    Pattern pattern = Pattern.compile(country.getCountryPhoneMatch());
                    Matcher matcher = pattern.matcher(name);
                    // find() accepts a match anywhere in the input. Unless the country's pattern
                    // is anchored, extra characters around a valid number still pass.
                    if (matcher.find())
                    {
                        mCountryPhone = name;
                        isPass = true;
                    }
                    break;
                }
            }

            if (!isPass && isNotice)
            {
                UtilsFactory.tools().showToast(R.string.phone_format_invalid);
                isPhoneWrong = true;
                isPass = false;
            }
        }
        else
        {//check email format
            isPass = isEmail(name);
            if (!isPass && isNotice)
            {
                UtilsFactory.tools().showToast(R.string.email_format_invalid);
                isPhoneWrong = true;
            }
        }
        return isPass;
    }

    public boolean isEmail(String EmailId)
    {
        Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
        Matcher emailMatcher = emailPattern.matcher(EmailId);
        return emailMatcher.matches();
    }

    public boolean isValid(final String name)
    {
        return isValid(name, true);
    }

    @Override
    protected void showLoading()
    {
        // isLoading changes only when the loading view exists, so back presses are blocked only
        // while it is actually shown.
        if (mLoadingView != null)
        {
            mLoadingView.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    @Override
    protected void hideLoading()
    {
        if (mLoadingView != null)
        {
            mLoadingView.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    /**
     * Called by the base class when the account or credentials are rejected; both error flags are
     * set.
     */
    @Override
    protected void acceptWrong()
    {
        isPhoneWrong = true;
        isPasswordWrong = true;
        UtilsFactory.tools().showToast(R.string.login_wrong);
    }

    @Override
    protected void passwordWrong()
    {
        isPasswordWrong = true;
        UtilsFactory.tools().showToast(R.string.password_current_invalid);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MSG_COUNTRY_INFO && resultCode == Activity.RESULT_OK && data != null)
        {
            // If the extra is missing, mCountryCode becomes null and the label and input are left
            // unchanged. Otherwise the typed number is cleared because validation will now use the
            // new code's pattern.
            mCountryCode = data.getStringExtra("country_code");
            if (mCountryCode != null)
            {
                mTxtCountryCode.setText(mCountryCode);
                mEditAccept.setText("");
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is ignored while a login is in progress, so the screen cannot close during the
        // request.
        if (isLoading) return;
        super.onBackPressed();
    }
}
