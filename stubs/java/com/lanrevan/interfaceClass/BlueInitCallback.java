/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: the callback of
 * com.lanrevan.pay.Client.init. code "200" means the SDK is logged in, "404" that it is not.
 */
package com.lanrevan.interfaceClass;

public interface BlueInitCallback {
    void initComplete(String code, String msg);
}
