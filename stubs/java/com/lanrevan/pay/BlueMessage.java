/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: the result of a payment,
 * handed to IPayCallback.onFinished. code 200 is a completed payment; the stand-in never pays, so
 * it only builds failures (see LanreVan).
 */
package com.lanrevan.pay;

public class BlueMessage {
    private final int code;
    private final String desc;
    private final String price;

    public BlueMessage(int code, String desc, String price) {
        this.code = code;
        this.desc = desc;
        this.price = price;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
