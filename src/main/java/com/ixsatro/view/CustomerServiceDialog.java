/*
 * Shows a full-width, partly transparent dialog at the bottom of the screen with a
 * customer-service phone number. Tapping its call button dials that number and then closes the
 * dialog.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.tools.StringUtils;

public class CustomerServiceDialog extends Dialog{

	public CustomerServiceDialog(final Context context,String phone) {
		super(context,R.style.MyDialogStyleBottom);
		final String phoneNumber = phone;
		// With an empty number the constructor returns before any content view or window attribute
		// is set, so showing such a dialog displays no layout.
		if(StringUtils.isEmpty(phoneNumber)){
			return;
		}
		setContentView(R.layout.customer_service_view);
		TextView customerServicePhone = ((TextView)findViewById(R.id.tv_customer_service_phone));
		customerServicePhone.setText(getContext().getString(R.string.customer_service_phone,phoneNumber));
		findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, and Android
				// allows that only with the CALL_PHONE permission.
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
				getContext().startActivity(intent);
				dismiss();
			}
		});
		setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 0.8f;// 0.0-1.0
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
}
