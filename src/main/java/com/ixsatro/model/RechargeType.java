/*
 * Gson-filled holder for one payment channel and its price options. The list items is filled from
 * the reply's "items" array of PayPriceOption objects; the other fields are Strings that stay null
 * when absent.
 */
package com.ixsatro.model;

import java.util.ArrayList;

/**
 * A payment type of /order/get_payment_type with its price options; identifier names the
 * channel (google, lanrevan, codapay...), ratio converts price to coins.
 */
public class RechargeType {

    private String payment_id;
    private String payment_name;
    private String identifier;
    private String image;
    /**
     * A string; parse it (e.g. Double.parseDouble) before using it with a price, and expect
     * NumberFormatException on null or empty text.
     */
    private String ratio;
    /**
     * Null when the reply has no "items" key; an empty JSON array gives an empty list instead.
     */
    private ArrayList<PayPriceOption> items;

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public ArrayList<PayPriceOption> getItems() {
        // Returns the stored list itself, so a caller's add or remove changes this RechargeType.
        return items;
    }

    public void setItems(ArrayList<PayPriceOption> items) {
        // Keeps the caller's list as given; later changes to that list show through here.
        this.items = items;
    }

}
