package com.mirotor.mfun.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirotor.mfun.sdk.eth.ConfigPresenter;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;
import com.mirotor.mfun.sdk.request.ServerManager;
import com.mirotor.mfun.sdk.ui.activity.MfunPayInfoActivity;
import com.mirotor.mfun.sdk.ui.activity.PayConfirmActivity;


/**
 * Entry point of the SDK for the host app. init must run once, from Application.onCreate, before
 * any SDK screen opens: it sets up the store, the request layer and the presenters, fetches the
 * server parameters and starts the mining heartbeat.
 */
public class MfunSdk {

    /** Time between two heartbeats; each one brings the coins waiting to be collected. */
    private static final long HB_INTERVAL = 60 * 1000L;
    private static boolean mInitialized;
    private static Handler mHandler;
    private static final Runnable mHeartbeat = new Runnable() {
        @Override
        public void run() {
            MfunPresenter.getInstance().sendHB();
            mHandler.postDelayed(this, HB_INTERVAL);
        }
    };

    public static synchronized void init(Application application) {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        Context context = application.getApplicationContext();
        DataUtils.init(context);
        ServerManager.setApplication(application);
        MfunPresenter.getInstance().init(context, PrivatekeyPresenter.getInstance(context));
        ConfigPresenter.get().requestServerPara();
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(mHeartbeat);
    }

    public static void addCallback(MfunCallback callback) {
        MfunSdkPresenter.getInstanll().addCallback(callback);
    }

    /**
     * Records whether the host's floating entry should show: true while coins wait to be
     * collected.
     */
    public static void updateFolatView(boolean show) {
        DataUtils.putBoolean("mfun_float_view_show", show);
    }

    /**
     * An order paid straight in tokens (order type 1) to the official address, asked for by a web
     * page: txId is the order, equipMent what is bought, amount its price in coinType. It goes
     * through the pay screens (login and wallet gate, order summary, then wallet password and SMS
     * code), so the password the page passes is not used here.
     */
    public static void paymentToken(Activity activity, String coinType, String amount, String password, String equipMent, String txId) {
        MfunPayInfoActivity.OrderMessage orderMessage = new MfunPayInfoActivity.OrderMessage();
        orderMessage.setOrderId(txId);
        orderMessage.setOrderName(equipMent);
        orderMessage.setPrice(amount);
        orderMessage.setCountryCode(coinType);
        orderMessage.setPayee(ConfigPresenter.get().getOfficalAddress());
        orderMessage.setOrderType(1);
        PayConfirmActivity.startPayConfirmActivity(activity, orderMessage);
    }
}
