/*
 * Collects a gender and a birth date from the user and hands them back to the calling activity as
 * a result. onCreate looks up the views, builds the drawables and sets a default date, and the
 * gender rows, the birth-date row and the Next button all go through onClick. Each choice writes
 * to shared fields (mGender, mYear, mMonth, mDayOfMonth), and checkNext then decides whether Next
 * is enabled. Next puts the date as day/month/year and the gender's string into the result with
 * RESULT_OK, while both back actions return RESULT_CANCELED.
 */
package com.quadara.elnolin.android.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomBirthDateDatePicker;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.Calendar;
import java.util.Date;

public class MissingInfoActivity extends BaseActivity implements
        View.OnClickListener
{
    private final String TAG = getClass().getSimpleName();

    private CustomButton2View mBtnNext;

    private Gender mGender;

    private String theAddBirthDay, theEmail;

    private CustomTextView mTxtMale;

    private CustomTextView mTxtFemale;

    private CustomTextView mTxtBirthDate;

    private int mYear;

    private int mMonth;

    private int mDayOfMonth;

    private View mWaitView;

    private Drawable mMaleOn, mMaleOff, mFemaleOn, mFemaleOff, mMaleCheckDrawable, mFemaleCheckDrawable;
    private View mLayoutFemale;
    private View mLayoutMale;
    private Drawable mGenderDrawable;
    private CustomBirthDateDatePicker mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missinginfo);
        setTitle(R.string.title_profile_information);

        mTxtBirthDate = (CustomTextView) findViewById(R.id.txt_birthdate);
        mBtnNext = (CustomButton2View) findViewById(R.id.btn_next);
        mWaitView = findViewById(R.id.missing_check_loading);
        mTxtWrong = (CustomTextView) findViewById(R.id.txt_wrong);

        // StateListDrawable uses the first state that matches, in the order added, so the disabled
        // state goes first and a disabled button stays grey even when pressed; the wildcard comes
        // last as the fallback.
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[] { -android.R.attr.state_enabled },
                DrawableColorUtil.getHalfCircleDrawableOffset(
                        this, R.color.grey_d7, R.dimen.padding_1dp, 0));
        stateList.addState(new int[] { android.R.attr.state_pressed },
                DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue_dark));
        stateList.addState(StateSet.WILD_CARD,
                DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue));
        mBtnNext.setBackground(stateList);
        mTxtMale = (CustomTextView) findViewById(R.id.txt_male);
        mTxtFemale = (CustomTextView) findViewById(R.id.txt_female);
        mLayoutFemale = findViewById(R.id.layout_female);
        mLayoutMale = findViewById(R.id.layout_male);

        mWaitView.setBackground(DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue));

        // Next starts disabled and is enabled only through checkNext, after both a gender and a
        // date have been chosen.
        mBtnNext.setEnabled(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        // The picker's default year is today's year minus the configured age limit, with today's
        // month and day; for example, a limit of 18 starts the picker 18 years back.
        final int yearConfig = getResources().getInteger(R.integer.age_default_limit);
        mYear = calendar.get(Calendar.YEAR) - yearConfig;
        mMonth = calendar.get(Calendar.MONTH);
        mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The callback's month is passed straight to Calendar.set, and the same fields are handed
        // back to showDialog, so it is held in Calendar's zero-based form, like Calendar.MONTH.
        mDatePicker = new CustomBirthDateDatePicker(this, new CustomBirthDateDatePicker.Callback()
        {
            @Override
            public void onDateSelected(int dayOfMonth, int month, int year)
            {
                mDayOfMonth = dayOfMonth;
                mMonth = month;
                mYear = year;
                // A new Calendar keeps the current time of day and replaces only the date fields;
                // only the date part is formatted for display.
                Calendar calendar = Calendar.getInstance();
                calendar.set(mYear, mMonth, mDayOfMonth);

                mTxtBirthDate.setText(UtilsFactory.timestampUtils().getDeviceDateFormat(
                        calendar.getTime()));

                // The birth-date text is no longer empty, so only a missing gender can keep Next
                // disabled.
                mBtnNext.setEnabled(checkNext());
            }
        });
        mBtnNext.setOnClickListener(this);

        findViewById(R.id.layout_birthdate).setVisibility(View.VISIBLE);
        findViewById(R.id.line_birthdate).setVisibility(View.VISIBLE);

        findViewById(R.id.layout_birthdate).setOnClickListener(this);

        mMaleOff = ContextCompat
                .getDrawable(this, R.mipmap.filter_male_off);
        mMaleOn = ContextCompat
                .getDrawable(this, R.mipmap.filter_male_on);
        mFemaleOff = ContextCompat.getDrawable(this, R.mipmap.filter_female_off);
        mFemaleOn = ContextCompat.getDrawable(this, R.mipmap.filter_female_on);

        // Both selected-text colours are white, and grey marks the row that is not selected.
        colorFemale = ContextCompat.getColor(this, R.color.white);
        colorGrey = ContextCompat.getColor(this, R.color.grey_89);
        colorMale = ContextCompat.getColor(this, R.color.white);

        mMaleCheckDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.primary);
        mFemaleCheckDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.female_check);
        mGenderDrawable = DrawableColorUtil.getHalfCircleDrawable(this,
                R.color.grey_89, R.dimen.padding_1dp, R.color.white);

        // Both rows start with the same neutral outlined drawable until a gender is picked.
        mLayoutMale.setBackground(mGenderDrawable);
        mLayoutFemale.setBackground(mGenderDrawable);

        mLayoutMale.setOnClickListener(this);
        mLayoutFemale.setOnClickListener(this);
    }

    private int colorMale;

    private int colorGrey;

    private int colorFemale;

    /**
     * Returns true only when a gender is set and the birth-date text is not empty; the empty text
     * is the sign that no date was chosen, because only the date callback sets it. It also sets
     * the button text colour as a side effect, so callers pass its result to setEnabled.
     */
    private boolean checkNext()
    {
        boolean canNext = true;
        if (mGender == null)
        {
            canNext = false;
        }
        if (TextUtils.isEmpty(mTxtBirthDate.getText().toString()))
        {
            canNext = false;
        }
        if (canNext)
        {
            mBtnNext.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else
        {
            mBtnNext.setTextColor(ContextCompat.getColor(this, R.color.grey_d7));
        }
        return canNext;
    }


    /**
     * Does nothing if male is already chosen; otherwise it highlights the male row and resets the
     * female row to the neutral look.
     */
    private void chooseMale()
    {
        if (mGender != Gender.MALE)
        {
            mGender = Gender.MALE;
            mTxtMale.setTextColor(colorMale);
            mLayoutMale.setBackground(mMaleCheckDrawable);
            mTxtMale.setCompoundDrawablesWithIntrinsicBounds(mMaleOn, null, null,
                    null);

            mTxtFemale.setTextColor(colorGrey);
            mLayoutFemale.setBackground(mGenderDrawable);
            mTxtFemale.setCompoundDrawablesWithIntrinsicBounds(mFemaleOff, null,
                    null, null);
        }
    }

    /**
     * Works like chooseMale with the roles reversed, so the two rows never look selected at the
     * same time.
     */
    private void chooseFemale()
    {
        if (mGender != Gender.FEMALE)
        {
            mGender = Gender.FEMALE;
            mTxtFemale.setTextColor(colorFemale);
            mLayoutFemale.setBackground(mFemaleCheckDrawable);
            mTxtFemale.setCompoundDrawablesWithIntrinsicBounds(mFemaleOn, null,
                    null,
                    null);
            mTxtMale.setTextColor(colorGrey);
            mLayoutMale.setBackground(mGenderDrawable);
            mTxtMale.setCompoundDrawablesWithIntrinsicBounds(mMaleOff, null, null,
                    null);
        }
    }

    private CustomTextView mTxtWrong;

    private void hideLoading()
    {
        mBtnNext.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);
    }

    private void showLoading()
    {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout while the wait view is
        // shown.
        mBtnNext.setVisibility(View.INVISIBLE);
        mWaitView.setVisibility(View.VISIBLE);
    }

    private boolean isWrong;

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_next:
                // Calendar months are zero-based, so one is added; mDayOfMonth 5 and mMonth 0 give
                // a string that starts with "5/1/", with no zero padding.
                theAddBirthDay = mDayOfMonth + "/" + (mMonth + 1) + "/" + mYear;
                Intent intent = new Intent();
                intent.putExtra("fb_bday", theAddBirthDay);
                // mGender cannot be null here because Next is only enabled after checkNext has
                // confirmed a gender.
                intent.putExtra("fb_gender", mGender.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_birthdate:
                // The picker opens on the last chosen date, or on the default set in onCreate.
                mDatePicker.showDialog(mDayOfMonth, mMonth, mYear);
                break;
            case R.id.layout_male:
                chooseMale();
                mBtnNext.setEnabled(checkNext());
                break;
            case R.id.layout_female:
                chooseFemale();
                mBtnNext.setEnabled(checkNext());
                break;
        }
    }

    @Override
    public void titleBackClick()
    {
        // Cancels without any extras, so the caller receives no birth date or gender.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCELED);
        finish();
    }
}
