/*
 * Lets the user pick a birth date and returns it as year, zero-based month and day extras. The
 * starting date comes from saved state when the activity is recreated, otherwise from the
 * launching intent, with -1 meaning absent. The picker is bounded by the timestamp utility's min
 * and max dates. Done checks the age against age_min_limit, then either shows a toast and stays,
 * or sets RESULT_OK and finishes.
 */
package com.quadara.elnolin.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomButton2View;

import java.util.Calendar;

public class SelectBirthDateActivity extends BaseActivity {
    private DatePicker mDatePicker;
    private int mYear, mMonth, mDayOfMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme must run before setContentView so the inflated views use the substitute theme.
        if (UtilsFactory.tools().isBrokenSamsungDevice()) {
            setTheme(R.style.SumsungAppTheme);
        }

        setContentView(R.layout.activity_select_birthdate);

        // Saved state wins over the intent; onSaveInstanceState writes the same three keys.
        if (savedInstanceState != null) {
            mYear = savedInstanceState.getInt("bundle_birthdate_year", -1);
            mMonth = savedInstanceState.getInt("bundle_birthdate_month", -1);
            mDayOfMonth = savedInstanceState.getInt("bundle_birthdate_dayofmonth", -1);
        } else {
            mYear = getIntent().getIntExtra("bundle_birthdate_year", -1);
            mMonth = getIntent().getIntExtra("bundle_birthdate_month", -1);
            mDayOfMonth = getIntent().getIntExtra("bundle_birthdate_dayofmonth",
                    -1);
        }

        mDatePicker = (DatePicker) findViewById(R.id.datepicker);
        CustomButton2View btnSave = (CustomButton2View) findViewById(R.id.btn_done);

        // DatePicker init
        if(mYear == -1 || mMonth == -1 || mDayOfMonth == -1){
            // If any part is missing, all three fall back to today, with the year moved back by
            // age_min_limit.
            Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR) - getResources().getInteger(R.integer.age_min_limit);
            mMonth = c.get(Calendar.MONTH);
            mDayOfMonth=c.get(Calendar.DAY_OF_MONTH);
        }
        // With a null listener the picker reports nothing on its own, so Done reads its current
        // values directly.
        mDatePicker.init(
                mYear,
                        mMonth,
                        mDayOfMonth,
                        null);
        mDatePicker.setMinDate(UtilsFactory.timestampUtils().getCalendarMinDate());
        mDatePicker.setMaxDate(UtilsFactory.timestampUtils().getCalendarMaxDate());

        // get the date after click done btn and set result for activity
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = mDatePicker.getYear();
                int month = mDatePicker.getMonth();
                int dayOfMonth = mDatePicker.getDayOfMonth();

                String birthdate = dayOfMonth + "/" + month + "/" + year;
                // An age below age_min_limit keeps the screen open with a toast and sets no
                // result.
                if (UtilsFactory.timestampUtils().birthdateToAge(birthdate) < getResources().
                        getInteger(R.integer.age_min_limit)) {
                    UtilsFactory.tools().showToast(R.string.birth_date_limit);
                    return;
                }
                Intent intent = new Intent();
                // The result keys match the input keys, so a caller can pass the returned date
                // back in to reopen the picker on it.
                intent.putExtra("bundle_birthdate_year", year);
                intent.putExtra("bundle_birthdate_month", month);
                intent.putExtra("bundle_birthdate_dayofmonth", dayOfMonth);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the three fields under the keys onCreate reads first, so a recreated activity
        // initialises from them rather than from the intent.
        outState.putInt("bundle_birthdate_year", mYear);
        outState.putInt("bundle_birthdate_month", mMonth);
        outState.putInt("bundle_birthdate_dayofmonth", mDayOfMonth);
        super.onSaveInstanceState(outState);
    }
}
