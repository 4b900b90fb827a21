/*
 * Builds the red-envelope dialog in code rather than from a layout: a title, the amount and a
 * close button stacked in a padded vertical layout. The amount comes from setTotalMoneyMoney
 * before showing, and onSaveInstanceState keeps it in the bundle so a recreated fragment, which
 * the setter never reaches, shows the same figure.
 */
package com.ixsatro.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;

/**
 * The red-envelope dialog of the wallet screens: it shows the money the user can take out
 * (setTotalMoneyMoney, in yuan) and closes on its button.
 */
public class RedPaperDialogFragment extends DialogFragment {

	private static final String KEY_TOTAL_MONEY = "total_money";

	private long mTotalMoney;

	public void setTotalMoneyMoney(long totalMoney) {
		mTotalMoney = totalMoney;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The saved amount wins; with no entry under the key, the value already in the field
			// stays.
			mTotalMoney = savedInstanceState.getLong(KEY_TOTAL_MONEY, mTotalMoney);
		}
		if (getDialog() != null) {
			// Runs before the DialogFragment sets this view as content, which requestWindowFeature
			// needs; the transparent window background leaves only the layout's own color showing.
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// On a screen of density 2.0 this is 48 px, and the gaps above and below the amount are
		// half of it, 24 px.
		int padding = dp(24);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(0xFFE24C3F);

		TextView titleTv = new TextView(getActivity());
		titleTv.setText(R.string.red_paper_title);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		layout.addView(titleTv);

		TextView moneyTv = new TextView(getActivity());
		moneyTv.setText(getString(R.string.red_paper_money, mTotalMoney));
		moneyTv.setTextColor(0xFFFFE08A);
		moneyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		moneyTv.setPadding(0, padding / 2, 0, padding / 2);
		layout.addView(moneyTv);

		Button okBtn = new Button(getActivity());
		okBtn.setText(R.string.red_paper_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(okBtn);
		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(KEY_TOTAL_MONEY, mTotalMoney);
	}

	private int dp(int value) {
		// applyDimension returns a float and the cast drops the fraction, so 24 dp at density 1.33
		// gives 31.92, kept as 31.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
