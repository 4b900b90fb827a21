/*
 * Shows the registration profile step in a pager that cannot be swiped, and carries the phone,
 * country, security code and verification code supplied by the launching intent. On first creation
 * these values and two flags come from the intent; after recreation they come from the saved
 * bundle, which onSaveInstanceState fills under the same keys. The pager's adapter has one page,
 * the profile fragment, which is given the Facebook handler from the base activity. toNext stores
 * a chosen gender in a public field, and both back paths ask for confirmation before finishing.
 */
package com.quadara.elnolin.android.login;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLoginFacebookActivity;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.DisableSwipeViewPager;

public class RegisterActivity extends BaseLoginFacebookActivity
{
    private DisableSwipeViewPager mViewPager;

    private ChooseGenderFragment mChooseGenderFragment;

    private RegisterProfileFragment mProfileFragment;

    private View mLoadingView;

    public String mVerificationCode, mPhone, mCountry, mSecurityCode;

    public Gender mGender;

    private boolean isFromProfile, isFromRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(R.string.title_profile_information);
        // A non-null bundle means the activity is being recreated, so the state saved in
        // onSaveInstanceState takes precedence over the intent.
        if (savedInstanceState != null)
        {
            mPhone = savedInstanceState.getString("phone_number");
            mCountry = savedInstanceState.getString("country_code");
            mSecurityCode = savedInstanceState.getString("bundle_security_code");
            isFromProfile = savedInstanceState.getBoolean("is_from_profile", false);
            isFromRegister = savedInstanceState.getBoolean("is_from_register", true);
            mVerificationCode = savedInstanceState.getString("bundle_verify_code");
        } else
        {
            mPhone = getIntent().getStringExtra("phone_number");
            mCountry = getIntent().getStringExtra("country_code");
            mSecurityCode = getIntent().getStringExtra("bundle_security_code");
            mVerificationCode = getIntent().getStringExtra("bundle_verify_code");
            isFromProfile = getIntent().getBooleanExtra("is_from_profile", false);
            isFromRegister = getIntent().getBooleanExtra("is_from_register", false);
        }
        mViewPager = (DisableSwipeViewPager) findViewById(R.id.viewpager);

        mLoadingView = findViewById(R.id.regist_loading);
        // Consumes clicks so the views underneath stay untouchable while loading
        mLoadingView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        // The analytics page event is sent only when the activity is flagged as part of
        // registration.
        if (isFromRegister)
        {
            UtilsFactory.analyticsUtils().sendAnalytics("new_user_input_info_page");
        }

            mChooseGenderFragment = new ChooseGenderFragment();
            mProfileFragment = new RegisterProfileFragment();
            mProfileFragment.setHandler(mFBHandler);
            // getItem ignores its index and always returns the same fragment instance; with a
            // count of 1, position 0 is the only page.
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
            {
                @Override
                public Fragment getItem(int i)
                {
                    return mProfileFragment;
                }

                @Override
                public int getCount()
                {
                    return 1;
                }
            });

            mViewPager.setCurrentItem(0);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // These keys must match the ones read in onCreate, or the values are lost when the
        // activity is recreated.
        outState.putString("phone_number", mPhone);
        outState.putString("country_code", mCountry);
        outState.putString("bundle_security_code", mSecurityCode);
        outState.putString("bundle_verify_code", mVerificationCode);
        outState.putBoolean("is_from_profile", isFromProfile);
        outState.putBoolean("is_from_register", isFromRegister);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the chosen gender, attaches the handler to the profile fragment again and asks the
     * pager to move to position 1.
     */
    public void toNext(Gender gender)
    {
        setTitle(R.string.title_profile_information);
        mGender = gender;
        if (mProfileFragment != null)
            mProfileFragment.setHandler(mFBHandler);
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected void showLoading()
    {
        // Does nothing if the view has not been looked up yet.
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideLoading()
    {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void titleBackClick()
    {
        // Finishes only after the user confirms; the dialog then closes, a start-over event is
        // logged and the activity ends, and without confirmation the activity stays open.
        DialogTools.showConfirmDialog(this, R.string.confirm_start_over, R.string.ok, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener()
        {
            @Override
            public void onConfirm(ConformDialogFragment conformDialogFragment)
            {
                conformDialogFragment.dismissAllowingStateLoss();
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_verificationcode_startover);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The system back button uses the same confirm-then-finish path as the title back button,
        // so leaving always needs confirmation.
        DialogTools.showConfirmDialog(this, R.string.confirm_start_over, R.string.ok, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener()
        {
            @Override
            public void onConfirm(ConformDialogFragment conformDialogFragment)
            {
                conformDialogFragment.dismissAllowingStateLoss();
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_verificationcode_startover);
                finish();
            }
        });
    }
}
