/*
 * Activity whose only job is to show the birthday dialog fragment over its layout.
 */
package com.quadara.elnolin.android.profile;

import android.os.Bundle;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.dialog.BirthdayDialogFragment;

public class BirthdayDialogActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pusdialog);
		// On recreation the framework restores the existing dialog fragment, so a new one is shown
		// only on first creation.
		if (savedInstanceState == null) {
			new BirthdayDialogFragment().show(getFragmentManager(), null);
		}
	}

}
