/*
 * Hosts the visitor dialog. The dialog is created only on first launch, because after recreation
 * the fragment manager restores the existing one.
 */
package com.quadara.elnolin.android.profile.visitor;

import android.app.DialogFragment;
import android.os.Bundle;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;

public class VisitorDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pusdialog);
		if (savedInstanceState == null) {
			DialogFragment dialogFragment = new VisitorDialogFragment();
			dialogFragment.show(getFragmentManager(), null);
		}
	}
	
	

}
