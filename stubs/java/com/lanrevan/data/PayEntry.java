/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: one payment as handed to
 * com.lanrevan.ui.BankActivity (extra "entry").
 */
package com.lanrevan.data;

import java.io.Serializable;

public class PayEntry implements Serializable {
    private final String transactionId;
    private final String currency;
    private final String price;
    private final String publisher;
    private final String propsName;
    private final String msisdn;
    private final String customId;

    public PayEntry(String transactionId, String currency, String price, String publisher, String propsName,
                    String msisdn, String customId) {
        this.transactionId = transactionId;
        this.currency = currency;
        this.price = price;
        this.publisher = publisher;
        this.propsName = propsName;
        this.msisdn = msisdn;
        this.customId = customId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    /** The payment channel, e.g. "idbank" or "vnbank". */
    public String getPublisher() {
        return publisher;
    }

    public String getPropsName() {
        return propsName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getCustomId() {
        return customId;
    }
}
