/*
 * Shows an unauthorized-request dialog as soon as it is created; whichever button is pressed, it
 * opens LoginActivity with the clear extra and finishes.
 */
package com.quadara.elnolin.android.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.login.LoginActivity;
import com.quadara.elnolin.android.utils.Logger;

public class PushDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e("Logout","Logout dialog show ");
		setContentView(R.layout.activity_pusdialog);
		DialogTools.showMessageDialog(this, R.string.unauthorized_request, 0,R.string.ok, new MessageDialogFragment.IListener() {
			@Override
			public void onClick(DialogFragment dialog, boolean btnOk) {
				// Only the OK button dismisses the dialog, but both buttons go on to the login
				// screen.
				if (btnOk) {
					try {
						dialog.dismissAllowingStateLoss();
					} catch (Exception ignored) {
					}
				}
				Intent login = new Intent();
				login.setClass(PushDialogActivity.this,
						LoginActivity.class);
				login.putExtra("clear", true);
				// Together these flags start the login screen in a new task after clearing the
				// existing one, so back cannot return to earlier screens.
				login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				PushDialogActivity.this.startActivity(login);
				finish();
			}
		},0);
	}
}
