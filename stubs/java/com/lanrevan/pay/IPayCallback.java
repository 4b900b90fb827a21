/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: the callback of the
 * LanreVan payment calls.
 */
package com.lanrevan.pay;

public interface IPayCallback {
    String onPrepared();

    void onFinished(BlueMessage msg);
}
