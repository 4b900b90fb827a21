/*
 * Reports a Google Play purchase (purchase info plus signature) to the server and retries until it
 * gets HTTP 200. On any other status, or on an IOException, it schedules a message on the main
 * thread 30 seconds later, and that message's handler calls run() again. success and failure are
 * never raised.
 */
package com.quadara.elnolin.android.request.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import co.elnolin.commons.http.wallet.TopUp;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class GooglePayBackRequest extends BaseRequest {
    private TopUp.GooglePayCallbackReq req;
    /**
     * Bound to the main looper, so retries start on the main thread, and any message on it
     * triggers one retry.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // retry the callback
            run();
        }
    };

    /**
     * Must be called before the first run; the same req is sent again on each retry.
     */
    public void setReq(String purchaseInfo, String signature) {
        req = new TopUp.GooglePayCallbackReq();
        req.setPurchaseInfo(purchaseInfo);
        req.setSignature(signature);
    }

    @Override
    protected void doRequest() {
        try {
            if (mServiceV2.googlePayBack(req).execute().code() != 200)
                mHanlder.sendEmptyMessageDelayed(0, 30000);
        } catch (IOException e) {
            e.printStackTrace();
            mHanlder.sendEmptyMessageDelayed(0, 30000);

        }
    }
}
