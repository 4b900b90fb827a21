/*
 * Runs one Google Play in-app purchase at a time through a chain of event-bus hops. startPay
 * stores the product id and order number, connects the billing client if needed, and posts
 * INIT_SUCCESS. The background subscriber then consumes any earlier purchase of the same product,
 * which leads to CONSUME_PRODUCT, then to a product-details query, and finally to the billing flow
 * on the registered activity. The purchase listener reports to the server, consumes the item and
 * posts a RESULT event for the screen. A non-empty mGoogleId marks a purchase in progress. It is
 * cleared on success, on cancel, and on failures at connect, details or purchase time.
 */
package com.quadara.elnolin.android.pay.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadara.elnolin.android.pay.event.GooglePayEvent;
import com.quadara.elnolin.android.request.v2.GooglePayBackRequest;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GooglePayPresenter {


    /**
     * Connection state: NORMAL until billing setup succeeds, and back to NORMAL when the service
     * disconnects. initGooglePay builds a client only in NORMAL.
     */
    public static final int GOOGLE_STATUS_NORMAL = 0;
    public static final int GOOGLE_STATUS_CONNECT = 1;

    private static GooglePayPresenter mInstance;

    /**
     * Lazily creates the one shared presenter; the private constructor registers it with the
     * default EventBus, so from then on its onEvent receives GooglePayEvents.
     */
    public static GooglePayPresenter getInstance() {
        if (mInstance == null) {
            synchronized (GooglePayPresenter.class) {
                if (mInstance == null) {
                    mInstance = new GooglePayPresenter();
                }
            }
        }
        return mInstance;
    }

    private BillingClient mClient;
    /**
     * Activity that hosts the Play purchase screen in launchBillingFlow.
     */
    private Activity mActivity;
    private int mGoogleStatus;
    /**
     * Product id of the purchase in progress; while it is non-empty, startPay refuses a second
     * purchase.
     */
    private String mGoogleId;
    /**
     * Order number from the server, attached to the billing flow params as the account id.
     */
    private String mOrderNo;

    private GooglePayPresenter() {
        EventBus.getDefault().register(this);
    }

    public void registerActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Clears the activity only if it is the one registered, so an older screen being destroyed
     * does not undo a newer screen's registration.
     */
    public void unregisterActivity(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    /**
     * Rejects a call while another purchase is running, and rejects an empty id, posting
     * RESULT_ERROR in both cases without changing state. Otherwise it stores both ids and either
     * connects or, when already connected, posts INIT_SUCCESS right away so the same event-driven
     * path continues.
     */
    public void startPay(String googleId, String orderNo) {
        if (!TextUtils.isEmpty(mGoogleId)) {
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_ERROR);
            return;
        }

        if (TextUtils.isEmpty(googleId)) {
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_ERROR);
        }else {
            mGoogleId = googleId;
            mOrderNo = orderNo;
            if (mGoogleStatus != GOOGLE_STATUS_CONNECT) {
                initGooglePay();
            }else {
                GooglePayEvent.Build().post(GooglePayEvent.EVENT_INIT_SUCCESS);
            }

        }
    }

    /**
     * Builds a new client with pending purchases enabled and the shared purchase listener; the
     * connection result arrives in mStatusListener. If building or connecting throws, the lock is
     * released and RESULT_ERROR is posted.
     */
    public void initGooglePay() {
        if (mGoogleStatus == GOOGLE_STATUS_NORMAL) {
            try {
                mClient = BillingClient.newBuilder(UtilsFactory.getApplication())
                        .enablePendingPurchases()
                        .setListener(mUpdateListener)
                        .build();
                mClient.startConnection(mStatusListener);
            } catch (Exception e) {
                Logger.e("initGooglePay googlePay", "error : " + e.getMessage());
                mGoogleId = null;
                GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_ERROR);
            }
        }else {
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_INIT_SUCCESS);
        }
    }

    /**
     * Play refuses to sell an owned consumable again, so a leftover purchase whose first SKU
     * equals mGoogleId is consumed first, and the consume listener then posts CONSUME_PRODUCT to
     * resume. With no match, CONSUME_PRODUCT is posted directly, so both paths reach
     * requestDatail.
     */
    private void checkGoogleId() {
        if (TextUtils.isEmpty(mGoogleId)) {
            return;
        }
        // This query returns its result directly; it runs on the EventBus background thread
        // because onEvent uses ThreadMode.BACKGROUND.
        Purchase.PurchasesResult result = mClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> list = result.getPurchasesList();
            for (int i = 0; i <list.size(); i++) {
                Purchase purchase = list.get(i);
                if (purchase.getSkus().get(0).equals(mGoogleId)) {
                    consumeProduct(purchase);
                    return;
                }
            }
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_CONSUME_PRODUCT);
        }

    }

    /**
     * The result goes to mConsumeListener, which posts CONSUME_PRODUCT on success and RESULT_ERROR
     * otherwise.
     */
    private void consumeProduct(Purchase purchase) {
        ConsumeParams build = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mClient.consumeAsync(build, mConsumeListener);
    }

    /**
     * Asks Play for details of the single SKU in mGoogleId. The flow continues only if the first
     * returned detail has that same SKU. Otherwise, for example when an unknown id gives an empty
     * list, the lock is cleared and RESULT_ERROR is posted.
     */
    private void requestDatail() {
        if (!TextUtils.isEmpty(mGoogleId)) {
            List<String> skuList = new ArrayList<>();
            skuList.add(mGoogleId);

            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mClient.querySkuDetailsAsync(builder.build(),
                    (billingResult, list) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list != null && list.size() > 0){
                            SkuDetails skuDetails = list.get(0);
                            if (skuDetails != null && mGoogleId.equals(skuDetails.getSku())) {
                                requestGooglePay(skuDetails);
                                return;
                            }
                        }
                        mGoogleId = null;
                        Logger.e("checkGoogleId googlePay", "error Code: " + billingResult.getResponseCode());
                        Logger.e("checkGoogleId googlePay", "error: " + billingResult.getDebugMessage());
                        GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_ERROR);
                    });
        }
    }


    private void requestGooglePay(SkuDetails skuDetails) {
        // Needs a registered activity to host the Play purchase screen; without one it returns.
        if (skuDetails == null || mActivity == null) {
            return;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(mOrderNo)
                .build();
        mClient.launchBillingFlow(mActivity, flowParams);
    }


    /**
     * On OK the lock is cleared first. The first purchase's JSON and signature are then sent to
     * the server through GooglePayBackRequest, and the purchase is consumed. Because mGoogleId is
     * already empty, the CONSUME_PRODUCT that follows does not restart the flow.
     */
    private PurchasesUpdatedListener mUpdateListener = ((billingResult, list) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            mGoogleId = null;
            Purchase purchase = list.get(0);
            GooglePayBackRequest request = new GooglePayBackRequest();
            request.setReq(purchase.getOriginalJson(), purchase.getSignature());
            request.run();


            consumeProduct(purchase);
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_SUCCESS);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            mGoogleId = null;
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_CANCEL);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // mGoogleId is kept here, so once this consume succeeds the CONSUME_PRODUCT event runs
            // requestDatail again and relaunches the purchase.
            if (list != null && list.size() > 0) {
                // Bought earlier but never consumed; consume it now
                Purchase purchase = list.get(0);
                consumeProduct(purchase);
            }else {
                mGoogleId = null;
                Logger.e("googlePay","mUpdateListener ITEM_ALREADY_OWNED: " + billingResult.getDebugMessage());
                GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_ERROR);
            }

        } else {
            mGoogleId = null;
            // Handle any other error codes.
            Logger.e("googlePay","mUpdateListener error Code: " + billingResult.getResponseCode());
            Logger.e("googlePay","mUpdateListener error: " + billingResult.getDebugMessage());
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_ERROR);
        }
    });

    /**
     * CONSUME_PRODUCT reaches both the presenter's onEvent and the pay screen; the screen ignores
     * it, and the presenter acts on it only while mGoogleId is set.
     */
    private ConsumeResponseListener mConsumeListener = ((billingResult, purchaseToken) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_CONSUME_PRODUCT);
        }else {
            Logger.e("googlePay","mConsumeListener error Code: " + billingResult.getResponseCode());
            Logger.e("googlePay","mConsumeListener error: " + billingResult.getDebugMessage());
            GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_ERROR);
        }

    });

    /**
     * Setup success marks the client connected and posts INIT_SUCCESS to start the purchase; a
     * failure releases the lock and reports RESULT_ERROR. A later disconnect drops the status back
     * to NORMAL, so the next startPay builds a fresh client.
     */
    private BillingClientStateListener mStatusListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                mGoogleId = null;
                Logger.e("googlePay","mStatusListener error Code: " + billingResult.getResponseCode());
                Logger.e("googlePay","mStatusListener error: " + billingResult.getDebugMessage());
                GooglePayEvent.Build().post(GooglePayEvent.EVENT_RESULT_ERROR);
            }else {
                mGoogleStatus = GOOGLE_STATUS_CONNECT;
                GooglePayEvent.Build().post(GooglePayEvent.EVENT_INIT_SUCCESS);
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            mGoogleStatus = GOOGLE_STATUS_NORMAL;
        }
    };


    /**
     * Both steps check mGoogleId, so these events do nothing once the purchase has ended.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(GooglePayEvent event) {
        switch (event.getType()) {
            case GooglePayEvent.EVENT_INIT_SUCCESS:
                if (!TextUtils.isEmpty(mGoogleId)) {
                    checkGoogleId();
                }
                break;
            case GooglePayEvent.EVENT_CONSUME_PRODUCT:
                if (!TextUtils.isEmpty(mGoogleId)) {
                    requestDatail();
                }
                break;
        }
    }
}
