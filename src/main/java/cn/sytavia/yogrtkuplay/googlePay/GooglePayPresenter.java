/*
 * Wraps an IabHelper in a process-wide singleton that sets up Google Play billing lazily, then
 * queries, consumes and buys products. A query or consume call made before setup succeeds is
 * queued as an InitCallback and replayed when the setup result arrives. Every result is posted as
 * a Message to a main-looper Handler, which passes it to each registered IView. A successful
 * purchase is consumed right away.
 */
package cn.sytavia.yogrtkuplay.googlePay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fennotec.tools.IabHelper;
import com.fennotec.tools.IabResult;
import com.fennotec.tools.Inventory;
import com.fennotec.tools.Purchase;
import com.ixsatro.SytaviaAPPManager;

import java.util.ArrayList;
import java.util.List;

public class GooglePayPresenter implements GooglePayContract.Presenter {

    /**
     * Built lazily by getInstall with a double-checked lock on the class.
     */
    private static GooglePayPresenter mInstall;

    private IabHelper mHelper;
    /**
     * Cleared when setup reports response 3; from then on initGoogleSdK returns at once, so later
     * setups never start and queued calls are never replayed.
     */
    private boolean isInitDevice = true;//设备支持与否
    /**
     * Stops a second startSetup while one is pending; it is cleared only when setup finishes on a
     * device still marked as supported.
     */
    private boolean initLoading;//是否在连接google服务
    /**
     * True only after a successful setup, and it is never reset; every call that uses mHelper
     * checks it first.
     */
    private boolean initPay;//初始化是否完成
    private List<InitCallback> mInitCallbacks = new ArrayList<>();//初始化完成的缓存
    private List<GooglePayContract.IView> mCallback = new ArrayList<>();//回调集合
    private final int TYPE_INIT_RESULT = 0;
    private final int TYPE_INVENTORY_RESULT = 1;
    private final int TYPE_CONSUME_RESULT = 2;
    private final int TYPE_PAY_RESULT = 3;
    private final int TYPE_START_PAY = 4;


    /**
     * Uses the main looper so IView callbacks and replayed calls run on the UI thread, whatever
     * thread the IabHelper listeners use.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MsgResult obj = null;
            if (msg.obj != null) {
                obj = (MsgResult) msg.obj;
            }
            switch (msg.what) {
                // Queued calls run after a failed setup as well. A replayed call then finds
                // initPay still false, so it queues itself again and calls initGoogleSdK, which
                // starts another setup unless one is loading or the device is marked unsupported.
                case TYPE_INIT_RESULT:
                    if (mCallback.size() > 0) {
                        int length = mCallback.size();
                        for (int i = 0; i < length; i++) {
                            mCallback.get(i).onInitResult(obj.result);
                        }
                    }
                    if (mInitCallbacks != null) {
                        // 回调执行时会把自己从列表中移除，所以遍历副本
                        List<InitCallback> callbacks = new ArrayList<>(mInitCallbacks);
                        int length = callbacks.size();
                        for (int i = 0; i < length; i++) {
                            callbacks.get(i).onInitCallback();
                        }
                    }
                    break;
                case TYPE_INVENTORY_RESULT:
                    if (mCallback.size() > 0) {
                        int length = mCallback.size();
                        for (int i = 0; i < length; i++) {
                            mCallback.get(i).onQueryInventoryResult(obj.result, (List<Purchase>) obj.object);
                        }
                    }
                    break;
                case TYPE_CONSUME_RESULT:
                    if (mCallback.size() > 0) {
                        int length = mCallback.size();
                        for (int i = 0; i < length; i++) {
                            mCallback.get(i).onConsumeResult((List<Purchase>) obj.object);
                        }
                    }
                    break;
                case TYPE_PAY_RESULT:
                    if (mCallback.size() > 0) {
                        int length = mCallback.size();
                        for (int i = 0; i < length; i++) {
                            mCallback.get(i).onPayResult(obj.result, (Purchase) obj.object);
                        }
                    }
                    // A successful purchase is consumed at once, so the same item can be bought
                    // again; the consume outcome comes back later as a separate consume result.
                    if (obj.result) {
                        List<Purchase> purchases = new ArrayList<>();
                        purchases.add((Purchase) obj.object);
                        consumeProduct(purchases);
                    }
                    break;

                case TYPE_START_PAY:
                    if (mCallback.size() > 0) {
                        int length = mCallback.size();
                        for (int i = 0; i < length; i++) {
                            mCallback.get(i).onStartPay((OrderBean) obj.object);
                        }
                    }
                    break;
            }

        }
    };

    private GooglePayPresenter() {

    }

    public static GooglePayPresenter getInstall() {
        if (mInstall == null) {
            synchronized (GooglePayPresenter.class) {
                if (mInstall == null) {
                    mInstall = new GooglePayPresenter();
                }
            }
        }
        return mInstall;
    }

    /**
     * 初始化google Sdk
     */
    @Override
    public void initGoogleSdK() {
        // Returns without reporting anything while a setup is pending or after the device was
        // marked unsupported.
        if (initLoading || !isInitDevice) {
            return;
        }
        initLoading = true;
        mHelper = new IabHelper(SytaviaAPPManager.getInstance().getContext(), "YOUR_GOOGLE_PLAY_LICENSE_KEY");
        // Debug logging is always on.
        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.e("googlePay", "onIabSetupFinished");
                if (!isInitDevice) {
                    return;
                }

                // initLoading is cleared and the result is posted before the unsupported check, so
                // the failure still reaches views and queued calls.
                if (result.isSuccess()) {
                    initPay = true;
                }
                initLoading = false;

                mHanlder.sendMessage(createMsg(TYPE_INIT_RESULT, result.isSuccess(), null));

                // 3: billing unavailable
                if (result.getResponse() == 3) {
                    isInitDevice = false;
                }
            }
        });
    }

    /**
     * 验证是否有丢失的单子
     */
    @Override
    public void verificationProduct(final List<String> skus) {
        if (initPay) {
            mHelper.queryInventoryAsync(true, skus, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Log.e("googlePay", "onQueryInventoryFinished: ");
                    if (result != null && result.isSuccess()) {
                        List<Purchase> purchases = new ArrayList<>();
                        // A null or empty sku list gives an empty result list, which is still
                        // reported as a success.
                        if (skus != null && skus.size() > 0) {
                            for (int i = 0; i < skus.size(); i++) {
                                Purchase purchase = inventory.getPurchase(skus.get(i));
                                if (purchase != null) {
                                    purchases.add(purchase);
                                }
                            }
                        }
                        if (purchases.size() > 0) {
                            consumeProduct(purchases);
                        }
                        mHanlder.sendMessage(createMsg(TYPE_INVENTORY_RESULT, true, purchases));
                    } else {
                        mHanlder.sendMessage(createMsg(TYPE_INVENTORY_RESULT, false, null));
                    }
                }
            });
        } else {
            // Before setup the call is queued; the callback replays it and then removes itself,
            // which is why the handler walks over a copy of the list.
            mInitCallbacks.add(new InitCallback() {
                @Override
                public void onInitCallback() {
                    verificationProduct(skus);
                    mInitCallbacks.remove(this);
                }
            });
            initGoogleSdK();
        }
    }

    /**
     * 消耗单子
     */
    @Override
    public void consumeProduct(final List<Purchase> datas) {
        if (initPay) {
            mHelper.consumeAsync(datas, new IabHelper.OnConsumeMultiFinishedListener() {
                @Override
                public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                    List<Purchase> purs = new ArrayList<>();
                    if (purchases != null && results != null) {
                        for (int i = 0; i < purchases.size(); i++) {
                            if (results.get(i).isSuccess()) {
                                purs.add(purchases.get(i));
                            }
                        }
                    }
                    mHanlder.sendMessage(createMsg(TYPE_CONSUME_RESULT, true, purs));
                }
            });
        } else {
            mInitCallbacks.add(new InitCallback() {
                @Override
                public void onInitCallback() {
                    consumeProduct(datas);
                    mInitCallbacks.remove(this);
                }
            });
            initGoogleSdK();
        }
    }

    /**
     * 支付
     */
    @Override
    public void payProduct(Activity activity, String skuId, int requestCode, String orderNo) {
        if (initPay) {
            // Views get the order through onStartPay before the purchase screen opens.
            OrderBean orderBean = new OrderBean();
            orderBean.orderNo = orderNo;
            orderBean.sku = skuId;
            mHanlder.sendMessage(createMsg(TYPE_START_PAY, true,orderBean));
            // flagEndAsync clears any async operation the helper still marks as running, so
            // launchPurchaseFlow is not turned down for a pending operation. The order number goes
            // in as the developer payload.
            mHelper.flagEndAsync();
            mHelper.launchPurchaseFlow(activity, skuId, requestCode, new IabHelper.OnIabPurchaseFinishedListener() {

                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    mHanlder.sendMessage(createMsg(TYPE_PAY_RESULT, result.isSuccess(), info));
                }
            }, orderNo);
        } else {
            // Payments are not queued: setup is started and a failed setup result is posted at
            // once. That result also replays any queued calls, and the caller must ask to pay
            // again.
            initGoogleSdK();
            mHanlder.sendMessage(createMsg(TYPE_INIT_RESULT, false, null));
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addView(GooglePayContract.IView view) {
        // Null and duplicate views are ignored, so each view gets each result once.
        if (view != null && !mCallback.contains(view)) {
            mCallback.add(view);
        }
    }

    @Override
    public void removeView(GooglePayContract.IView view) {
        if (view != null && mCallback.contains(view)) {
            mCallback.remove(view);
        }
    }

    private interface InitCallback {
        void onInitCallback();
    }

    public static class OrderBean{
        public String sku;
        public String orderNo;
    }
    /**
     * Wraps the success flag and the payload in a MsgResult; the handler casts the payload back
     * according to the message type.
     */
    private Message createMsg(int type, boolean result, Object object) {
        Message msg = new Message();
        msg.what = type;
        MsgResult msgResult = new MsgResult();
        msgResult.result = result;
        msgResult.object = object;
        msg.obj = msgResult;
        return msg;
    }

    private class MsgResult {
        Object object;
        boolean result;
    }
}
