/*
 * Recharge screen under a fixed class name that adds static launchers, with or without a request
 * code for a result.
 */
package com.ixsatro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixsatro.ui.RechargeActivity;

public class WXPayEntryActivity extends RechargeActivity {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private static final int WX_PAY = 1;

    public static void active(Activity activity) {
        activity.startActivity(new Intent(activity, WXPayEntryActivity.class));
    }

    public static void active(Activity activity, int RequestCode) {
        activity.startActivityForResult(new Intent(activity, WXPayEntryActivity.class), RequestCode);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Replaces the stored intent so later getIntent calls see the newest intent delivered to this
	 * running instance rather than the launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
