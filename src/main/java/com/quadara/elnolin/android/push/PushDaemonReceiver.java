/*
 * Starts PushService under a wake lock for every broadcast. The check_hb flag is passed on only
 * when a user id is present and the incoming intent asks for it; otherwise the service starts with
 * a plain intent.
 */
package com.quadara.elnolin.android.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.quadara.elnolin.android.utils.UtilsFactory;

public class PushDaemonReceiver extends WakefulBroadcastReceiver {

	public PushDaemonReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String uid = UtilsFactory.accountUtils().getUid();
		if (!TextUtils.isEmpty(uid)) {
			if (null != intent && intent.getBooleanExtra("check_hb", false)){
				Intent pushService = new Intent(context, PushService.class);
				pushService.putExtra("check_hb", true);
				startWakefulService(context, pushService);
				return;
			}
		}
		startWakefulService(context, new Intent(context, PushService.class));
	}
}
