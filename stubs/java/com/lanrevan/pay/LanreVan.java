/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had. The payment calls answer
 * through IPayCallback on the main thread; without a logged-in SDK (Client.init never succeeds
 * here) no payment is made and every call finishes unpaid with code 404.
 */
package com.lanrevan.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LanreVan {
    /** Failure code of a payment that could not reach the LanreVan service. */
    static final int CODE_UNAVAILABLE = 404;

    private static LanreVan sInstance;
    private static boolean sLandscape;
    private static boolean sShowCardLoading;

    private LanreVan() {
    }

    public static synchronized LanreVan getInstance() {
        if (sInstance == null) {
            sInstance = new LanreVan();
        }
        return sInstance;
    }

    public static void setLandscape(boolean landscape) {
        sLandscape = landscape;
    }

    public static void setShowCardLoading(boolean show) {
        sShowCardLoading = show;
    }

    /**
     * SMS payment of price (in currency) for the order transactionId.
     */
    public void payBySMSV2(Activity activity, String transactionId, String currency, String price, int smsId,
                           String propsName, String customerId, boolean isShowDialog, IPayCallback callback) {
        finishUnpaid(callback, price);
    }

    /**
     * Cash card payment through publisher (e.g. "indomog") with the card number cardNo.
     */
    public void payByCashcard(Activity activity, String customerId, String transactionId, String propsName,
                              String publisher, String cardNo, String serialNo, IPayCallback callback) {
        finishUnpaid(callback, null);
    }

    private void finishUnpaid(final IPayCallback callback, final String price) {
        if (callback == null) {
            return;
        }
        callback.onPrepared();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(new BlueMessage(CODE_UNAVAILABLE, "LanreVan service unavailable", price));
            }
        });
    }
}
