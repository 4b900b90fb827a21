/*
 * Listens for incoming SMS broadcasts and turns each PDU in the extras into a message. When a
 * message body holds the phrase in any letter case, it reports one hit to both analytics channels.
 */
package com.quadara.elnolin.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;

/**
 * Counts incoming texts that contain the phrase ELNOLIN CODE. It only sends analytics and never
 * stores or forwards the message.
 */
public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null) {
            // The raw PDUs arrive as an object array under the pdus key, one entry per part of a
            // multi-part text, so each part is tested on its own.
            Object[] smsExtras = (Object[]) data.get("pdus");
            for (Object smsExtra : smsExtras) {
                byte[] pduBytes = (byte[]) smsExtra;
                SmsMessage message = SmsMessage.createFromPdu(pduBytes);
                String text = message.getDisplayMessageBody();
                // Upper-casing the body makes the match case-insensitive; empty or null bodies are
                // skipped first.
                if (!TextUtils.isEmpty(text) && text.toUpperCase().indexOf("ELNOLIN CODE") >= 0) {
                    UtilsFactory.analyticsUtils()
                            .sendAnalytics(R.string.g_analytics_sms_receiver);
                    UtilsFactory.analyticsUtils()
                            .sendAnalyticsUmeng(
                                    context.getString(R.string.g_analytics_sms_receiver));

                }
            }
        }
    }
}
