/*
 * Hosts a two-step password reset in a two-page pager: page 0 is CheckVerificationFragment, which
 * gets the type as an argument, and page 1 is InputNewPasswordFragment. toNext stores the account,
 * country code, mode, reference code and verification code, then moves to page 1. login then uses
 * the stored values to sign in with the new password through the inherited startLogin. While
 * loading, the loading view absorbs taps and back is ignored; otherwise back asks for confirmation
 * before closing.
 */
package com.quadara.elnolin.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLoginFacebookActivity;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.widget.DisableSwipeViewPager;

public class ForgotPasswordNewActivity extends BaseLoginFacebookActivity {

	/**
	 * Filled by toNext and read by login, so they are unset until the first page passes.
	 */
	public boolean isEmail;
	public String mAccept, mReferenceCode, mCountryCode, mVerificationCode;
    private int mType;

	public static final int TYPE_EMAIL = 0;
	public static final int TYPE_PHONE = 1;

	public static void startForgotPhone(Activity activity, int requestCode){
		Intent intent = new Intent(activity, ForgotPasswordNewActivity.class);
		intent.putExtra("type", TYPE_EMAIL);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startForgotEmail(Activity activity, int requestCode){
		Intent intent = new Intent(activity, ForgotPasswordNewActivity.class);
		intent.putExtra("type", TYPE_PHONE);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Verification Code Check & Input New Password View
	 */
	private DisableSwipeViewPager mViewPager;
	/**
	 * Page1: Verification Code Check
	 */
	private CheckVerificationFragment mVerificationCheckFragment;
	/**
	 * Page2: Input New Password
	 */
	private InputNewPasswordFragment mInputNewPasswordFragment;


	private View mLoadingView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance reads the type from the saved bundle; a first launch reads the
		// intent, defaulting to TYPE_EMAIL.
		if(savedInstanceState != null){
			mType = savedInstanceState.getInt("type");
		}else {
            mType = getIntent().getIntExtra("type", TYPE_EMAIL);
        }
		setContentView(R.layout.activity_forgot_password);
		mViewPager = (DisableSwipeViewPager) findViewById(R.id.viewpager);
		mLoadingView = findViewById(R.id.login_loading);
		// An empty listener makes the loading view consume taps, so controls beneath it don't
		// react while loading.
		mLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Both pages are built on each onCreate and handed out by getItem; only the first receives
		// the "type" argument.
		mVerificationCheckFragment = new CheckVerificationFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", mType);
		mVerificationCheckFragment.setArguments(bundle);
		mInputNewPasswordFragment = new InputNewPasswordFragment();
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
					case 0:
						return mVerificationCheckFragment;
					case 1:
						return mInputNewPasswordFragment;
				}
				return null;
			}

			@Override
			public int getCount() {
				return 2;
			}

		});
		setTitle(getString(R.string.reset_password).toUpperCase());
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Mirrors the loading view's visibility; it changes only when that view exists, and
	 * onBackPressed reads it.
	 */
	public boolean isLoading;

	@Override
	protected void showLoading() {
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
	 * When Check Verification Code success, jump Input New Password View
	 */
	public void toNext(String accept, String countryCode, boolean isEmail, String referenceCode, String verificationCode) {
		mCountryCode = countryCode;
		mAccept = accept;
		this.isEmail = isEmail;
		mReferenceCode = referenceCode;
		mVerificationCode = verificationCode;
		setTitle(R.string.change_password);
		mViewPager.setCurrentItem(1);
	}

	/**
	 * Logs in with the new password
	 */
	public void login(String password) {
		// startLogin receives the mode, the stored account, the new password, the account again
		// and the stored country code.
		startLogin(isEmail, mAccept, password, mAccept, mCountryCode);
	}

	@Override
	protected void loginFail() {
		// A failed login after the reset ends the activity instead of returning to the pager.
		finish();
	}

	@Override
	public void onBackPressed() {
		if (isLoading) {
			//not allowed to cancel
			return;
		}
		cancelDialog();
	}

	/**
	 * The activity finishes only when the user confirms; otherwise the current page stays.
	 */
	public void cancelDialog() {
		DialogTools.showConfirmDialog(this, R.string.confirm_cancel_input_new_password, R.string.yes, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener() {
			@Override
			public void onConfirm(ConformDialogFragment dialog) {
				dialog.dismissAllowingStateLoss();
				finish();
			}
		});
	}
}
