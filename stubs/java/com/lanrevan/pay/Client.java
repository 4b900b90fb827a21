/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had. Client keeps the merchant
 * settings and logs the SDK in. With no LanreVan service on this machine the login always fails:
 * init answers "404" and the country code stays 0, so no payment can start.
 */
package com.lanrevan.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrevan.data.PriceNode;
import com.lanrevan.interfaceClass.BlueInitCallback;

import java.util.ArrayList;
import java.util.List;

public class Client {
    private static final String TAG = "LanreVan";

    /** Country code of the logged-in SIM; 0 while not logged in. */
    public static int CONTRY_CODE = 0;

    /** Bank page addresses, known only after a login. */
    public static BankChargeInfo m_BankChargeInfo = new BankChargeInfo();

    private static String sLanguage;
    private static String sKey;
    private static int sProductId;
    private static String sPromotionId;
    private static List<PriceNode> sPriceNodes = new ArrayList<PriceNode>();

    public static class BankChargeInfo {
        public String vnBankUrl = "";
        public String idBankUrl = "";
    }

    /**
     * Sets the merchant data: language, merchant key, product id, promotion id and price points.
     */
    public static void setRefInfo(String language, String key, int productId, String promotionId,
                                  List<PriceNode> priceNodes) {
        sLanguage = language;
        sKey = key;
        sProductId = productId;
        sPromotionId = promotionId;
        sPriceNodes = priceNodes == null ? new ArrayList<PriceNode>() : priceNodes;
    }

    /**
     * Logs the SDK in and answers on the main thread. The LanreVan service is not reachable here,
     * so the answer is "404".
     */
    public static void init(Context context, final BlueInitCallback callback) {
        CONTRY_CODE = 0;
        Log.i(TAG, "init: product " + sProductId + ", no LanreVan service available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.initComplete("404", "LanreVan service unavailable");
                }
            }
        });
    }

    public static String getProductId() {
        return String.valueOf(sProductId);
    }

    public static String getPromotionId() {
        return sPromotionId;
    }

    /** Leaves the SDK: the login ends. */
    public static void exit() {
        CONTRY_CODE = 0;
    }
}
