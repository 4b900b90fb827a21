/*
 * Runs a two-step password reset in a pager. Page 0 checks a code sent to the email or phone
 * account, and page 1 takes the new password. Account, country code, account type and reference
 * code come from the launch intent, or from the saved state after recreation, and are copied into
 * each fragment's arguments. The verification page calls toNext with the reference and
 * verification codes, which stores them in this activity and moves to page 1; getReferenceCode and
 * getVerificationCode expose them afterwards. A loading overlay swallows taps and blocks hardware
 * back while shown, and leaving by back or the title bar asks for confirmation first.
 */
package com.quadara.elnolin.android.login;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLoginFacebookActivity;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.widget.DisableSwipeViewPager;

/**
 * Hosts VerificationCheckFragment and InputNewPasswordFragment
 * for resetting the password.
 */

public class ForgotPasswordActivity extends BaseLoginFacebookActivity {

    /**
     * Account types shared with both fragments under the "bundle_accept_type" key. 0 is also the
     * default whenever the key is missing, so an absent type means email.
     */
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_PHONE = 1;

    private String mCountryCode;
    private String mAccount;
    private int mType;
    private String mReferenceCode;
    /**
     * Never supplied by the intent. It stays null until toNext runs or saved state restores it.
     */
    private String mVerificationCode;

    private DisableSwipeViewPager mViewPager;
    private VerificationCheckFragment mVerificationCheckFragment;
    private InputNewPasswordFragment mInputNewPasswordFragment;

    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // init data
        if (savedInstanceState != null) {
            // Saved state takes priority over the intent, so values stored by toNext survive
            // recreation. The keys match those written in onSaveInstanceState.
            mType = savedInstanceState.getInt("bundle_accept_type", 0);
            mAccount = savedInstanceState.getString("account");
            mReferenceCode = savedInstanceState.getString("refer_code");
            mCountryCode = savedInstanceState.getString("country_code");
            mVerificationCode = savedInstanceState.getString("verification_code");

        } else {
            mType = getIntent().getIntExtra("bundle_accept_type", 0);
            mAccount = getIntent().getStringExtra("account");
            mReferenceCode = getIntent().getStringExtra("refer_code");
            mCountryCode = getIntent().getStringExtra("country_code");
        }


        //init view

        mViewPager = (DisableSwipeViewPager) findViewById(R.id.viewpager);
        mLoadingView = findViewById(R.id.login_loading);
        // The empty listener makes the overlay consume taps, so the pages beneath can't be used
        // while it is visible.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //no-op
            }
        });




        mVerificationCheckFragment = new VerificationCheckFragment();
        Bundle verificationCheckBundle = new Bundle();
        verificationCheckBundle.putInt("bundle_accept_type", mType);
        verificationCheckBundle.putString("account", mAccount);
        verificationCheckBundle.putString("country_code", mCountryCode);
        // The reference code goes in under "bundle_security_code", which is the key the
        // verification fragment reads, not "refer_code".
        verificationCheckBundle.putString("bundle_security_code", mReferenceCode);
        mVerificationCheckFragment.setArguments(verificationCheckBundle);

        // No reference or verification code is passed here. Both are only known after page 0
        // succeeds and are held in this activity's fields.
        mInputNewPasswordFragment = new InputNewPasswordFragment();
        Bundle inputNewPasswordBundle = new Bundle();
        inputNewPasswordBundle.putString("account", mAccount);
        inputNewPasswordBundle.putString("country_code", mCountryCode);
        inputNewPasswordBundle.putInt("bundle_accept_type", mType);
        mInputNewPasswordFragment.setArguments(inputNewPasswordBundle);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return mVerificationCheckFragment;
                    case 1:
                        return mInputNewPasswordFragment;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The title starts as the upper-cased reset text, and toNext replaces it with the
        // change-password text.
        setTitle(getString(R.string.reset_password).toUpperCase());
        mViewPager.setCurrentItem(0);
    }

    /**
     * True while the overlay is visible. onBackPressed reads it to ignore back during a request.
     */
    private boolean isLoading;

    @Override
    protected void showLoading() {
        // Both methods do nothing before the overlay view has been found in onCreate, so isLoading
        // always matches the overlay's visibility.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    @Override
    protected void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    /**
     * Called after page 0's check passes. It stores both codes before switching pages, so the
     * getters return them from the moment page 1 shows.
     */
    public void toNext(String code, String verification) {
        mReferenceCode = code;
        mVerificationCode = verification;
        setTitle(R.string.change_password);
        mViewPager.setCurrentItem(1);
    }

    public String getReferenceCode() {
        return mReferenceCode;
    }

    public String getVerificationCode() {
        return mVerificationCode;
    }

    /**
     * Unlike hardware back, this path is not blocked by isLoading. It hides the keyboard and then
     * asks for confirmation.
     */
    @Override
    public void titleBackClick() {
        hideInputMethod();
        cancelDialog();
    }


    /**
     * Ignored while loading. Otherwise back never returns to page 0; it asks whether to abandon
     * the reset.
     */
    @Override
    public void onBackPressed() {
        if (isLoading) {
            return;
        }
        cancelDialog();
    }

    /**
     * Only a confirm callback is supplied. It dismisses with state loss allowed, which avoids an
     * exception if state was already saved, and then finishes the activity.
     */
    public void cancelDialog() {
        DialogTools.showConfirmDialog(ForgotPasswordActivity.this, R.string.confirm_cancel_input_new_password, R.string.yes, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener() {
            @Override
            public void onConfirm(ConformDialogFragment dialogFragment)
            {
                dialogFragment.dismissAllowingStateLoss();
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys onCreate reads, including verification_code, which only toNext ever
        // fills.
        outState.putInt("bundle_accept_type", mType);
        outState.putString("account", mAccount);
        outState.putString("refer_code", mReferenceCode);
        outState.putString("country_code", mCountryCode);
        outState.putString("verification_code", mVerificationCode);
        super.onSaveInstanceState(outState);
    }

    public void login(String password) {
        // Only type 0 (TYPE_EMAIL) counts as email; any other value is passed to startLogin as a
        // non-email login. The account is passed in two argument positions.
        final boolean isEmail= mType == 0;
        startLogin(isEmail, mAccount, password, mAccount, mCountryCode);
    }

    @Override
    protected void loginFail()
    {
        // A failed login closes the whole reset flow instead of returning to either page.
        finish();
    }
}
