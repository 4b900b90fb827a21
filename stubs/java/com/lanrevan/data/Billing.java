/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: the record of one payment
 * attempt that the SDK reports through BlueManager.mExecuteCallback.
 */
package com.lanrevan.data;

import android.content.Context;

public class Billing {
    public String desc;
    private final String currency;
    private final int type;
    private final String transactionId;
    private String cpPayType;
    private int price;

    public Billing(Context context, String currency, int type, String transactionId) {
        this.currency = currency;
        this.type = type;
        this.transactionId = transactionId;
    }

    public void setCPPayType(String cpPayType) {
        this.cpPayType = cpPayType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "Billing{" + transactionId + ", " + cpPayType + ", " + price + " " + currency + ", type " + type
                + (desc == null ? "" : ", " + desc) + "}";
    }
}
