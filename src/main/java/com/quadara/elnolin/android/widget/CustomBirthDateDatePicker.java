/*
 * Shows a date picker for a birth date and passes the chosen day, month and year to a Callback
 * only when the resulting age meets the configured minimum. showDialog picks the starting date and
 * bounds the picker, and the listener checks each selection.
 */
package com.quadara.elnolin.android.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.Calendar;

public class CustomBirthDateDatePicker {
	Context mContext = null;
	private DatePickerDialog mDatePickerDialog;

	public interface Callback {
		public void onDateSelected(int day, int month, int year);
	}

	private Callback mCallback;

	public CustomBirthDateDatePicker(Activity context, Callback callback) {
		// On devices flagged by the tools check, the dialog is built with a Holo light dialog
		// theme instead of the activity's own theme.
		if (UtilsFactory.tools().isBrokenSamsungDevice()) {
			mContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
		} else {
			mContext = context;
		}
		mCallback = callback;
	}

	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker picker, int year, int month, int day) {
			if (mCallback != null) {
				String sDate = day + "/" + month + "/" + year;
				// A date that is too recent shows a toast and is dropped, so the callback never
				// receives it.
				if (UtilsFactory.timestampUtils().birthdateToActualAge(sDate) < mContext.getResources().getInteger(R.integer.age_min_limit)) {
					UtilsFactory.tools().showToast(R.string.birth_date_limit);
					return;
				}
				mCallback.onDateSelected(day, month, year);
			}
		}

	};

	public void showDialog(int intDay, int intMonth, int intYear) {
		Calendar calendar = Calendar.getInstance();
		int maxYear;
		int curMonth;
		int curDay;

		maxYear = calendar.get(Calendar.YEAR) - mContext.getResources().getInteger(R.integer.age_max_limit);
		curMonth = calendar.get(Calendar.MONTH);
		curDay = calendar.get(Calendar.DAY_OF_MONTH);
		try {
				
				// A date earlier than age_max_limit years before today, such as year 0 for an
				// unset value, is replaced by today's day and month age_min_limit years back;
				// otherwise the given date is shown.
				if (intYear < maxYear || (intYear == maxYear && intMonth < curMonth)
						|| (intYear == maxYear && intMonth == curMonth && intDay < curDay)) {
					mDatePickerDialog = new DatePickerDialog(mContext, listener,
							calendar.get(Calendar.YEAR) - mContext.getResources().getInteger(R.integer.age_min_limit), curMonth, curDay);
				} else {
					mDatePickerDialog = new DatePickerDialog(mContext, listener, intYear, intMonth, intDay);
				}
			} catch (Exception e) {
				// If the dialog cannot be built with those values, it opens 20 years before
				// maxYear instead.
				mDatePickerDialog = new DatePickerDialog(mContext, listener, maxYear - 20, curMonth, curDay);
			}
		mDatePickerDialog.getDatePicker().setMinDate(UtilsFactory.timestampUtils().getCalendarMinDate());
		mDatePickerDialog.getDatePicker().setMaxDate(UtilsFactory.timestampUtils().getCalendarMaxDate());
		mDatePickerDialog.show();
	}
}
