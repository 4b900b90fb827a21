/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: where a payment page
 * (com.lanrevan.ui.BankActivity) reports its result. The SDK's payment flow would put its own
 * callback here; the stand-in starts no payment page, so the default only logs the result.
 */
package com.lanrevan.core.pay;

import com.lanrevan.base.log.Logger;
import com.lanrevan.data.Billing;

public class BlueManager {

    public interface ExecuteCallback {
        /**
         * @param type   the payment kind (14: bank page)
         * @param status the page's status, e.g. 200 paid, 603 cancelled by the user
         */
        void onResult(int type, int status, int extra, Billing billing);
    }

    public static ExecuteCallback mExecuteCallback = new ExecuteCallback() {
        @Override
        public void onResult(int type, int status, int extra, Billing billing) {
            Logger.log("payment result " + type + "/" + status + ": " + billing);
        }
    };
}
