/*
 * Hosts the two-step phone binding flow in a two-page ViewPager: page 0 takes the number and page
 * 1 validates the SMS code. The adapter attaches a callback to each fragment. When the add step
 * succeeds, its callback passes the country code, number and reference code to the validate
 * fragment and moves to page 1. When validation succeeds, a message dialog is shown and its button
 * sets RESULT_OK and finishes the activity. onDestroy detaches the callbacks from both fragments.
 */
package com.quadara.elnolin.android.profile.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;

public class ProfilePhoneAddScreen extends BaseActivity {


    private ViewPager mViewPager;

    private PhoneAddFragment mAddFragment;
    private PhoneValidateFragment mValidateFragment;
    private PhonePagerAdapter mPhonePagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);

        setTitle(R.string.profile_phone_title);

        mViewPager = (ViewPager) findViewById(R.id.phone_pager);

        mPhonePagerAdapter = new PhonePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPhonePagerAdapter);


        // Opens on the number entry page.
        mViewPager.setCurrentItem(0, true);

    }

    class PhonePagerAdapter extends FragmentPagerAdapter {

        private final PhoneAddFragment.PhoneAddCallback mAddCallback = new PhoneAddFragment.PhoneAddCallback() {
            @Override
            public void onSuccess(String code, String mobile, String refCode) {
                // If the validate fragment is not known yet, no data is passed, but the pager
                // still moves to page 1.
                if(mValidateFragment != null){
                    mValidateFragment.setData(code, mobile, refCode);
                }
                mViewPager.setCurrentItem(1, true);
            }
        };

        private final PhoneValidateFragment.PhoneValidateCallback mValidateCallback = new PhoneValidateFragment.PhoneValidateCallback() {
            @Override
            public void onSuccess() {

                // Whichever button is pressed, the activity ends with RESULT_OK; the dialog is
                // dismissed explicitly only for the left button.
                DialogTools.showMessageDialog(ProfilePhoneAddScreen.this, R.string.dialog_phone_success_content, 0,
                        R.string.rate, new MessageDialogFragment.IListener() {
                            @Override
                            public void onClick(DialogFragment dialog, boolean isLeft) {
                                if (isLeft) {
                                    dialog.dismissAllowingStateLoss();
                                }
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }, R.mipmap.game_acceptgame_pressed);
            }
        };

        public PhonePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for instance
         * after recreation, without calling getItem. Attaching callbacks here as well therefore
         * reaches restored fragments, and the references used by the callbacks and onDestroy are
         * recorded.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof PhoneAddFragment) {
                mAddFragment = (PhoneAddFragment) fragment;
                mAddFragment.setCallback(mAddCallback);
            } else if (fragment instanceof PhoneValidateFragment) {
                mValidateFragment = (PhoneValidateFragment) fragment;
                mValidateFragment.setCallback(mValidateCallback);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    final PhoneAddFragment phoneAddFragment = new PhoneAddFragment();
                    phoneAddFragment.setCallback(mAddCallback);

                    return phoneAddFragment;
                case 1:
                    mValidateFragment = new PhoneValidateFragment();
                    mValidateFragment.setCallback(mValidateCallback);
                    return mValidateFragment;
            }

            // getCount limits positions to 0 and 1, so this is reached only for positions outside
            // that range.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void onDestroy() {
        // With the callbacks cleared, the fragments' null checks skip them, so a late request
        // reply no longer moves the pager or opens the dialog for this activity.
        if (mPhonePagerAdapter != null) {
            PhoneAddFragment phoneAddFragment;
            phoneAddFragment = mAddFragment;
            if (phoneAddFragment != null) {
                phoneAddFragment.setCallback(null);
            }
        }
        if (mValidateFragment != null) {
            mValidateFragment.setCallback(null);
        }
        super.onDestroy();
    }
}
