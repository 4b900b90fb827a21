package com.mirotor.mfun.sdk;

/**
 * What the SDK tells the host (and its own screens) about the user: login, new coins to collect,
 * an order's payment result and wallet creation. Register with MfunSdk.addCallback; calls come on
 * the main thread.
 */
public interface MfunCallback {

    void onLoginResult(boolean success, long uid);

    void onNewToken();

    void onPayResult(boolean success, String orderId);

    void walletCreateSuccess(boolean success);
}
