/*
 * Plain mutable holder for one purchase record: a coins order, a SKU, a Google order, the raw JSON
 * with its signature, a status code and an id, each with its own setter and getter.
 */
package com.quadara.elnolin.android.recharge;

public class GoogleOrderBean {

    /**
     * Fields have package access, so classes in the recharge package can reach them without the
     * accessors.
     */
    String coinsOrder;
    String sku;
    String googleOrder;
    String originalJson;
    String signature;
    int status;
    /**
     * Starts at -1 and keeps that value until set_id is called.
     */
    int _id = -1;

    public void setCoinsOrder(String coinsOrder) {
        this.coinsOrder = coinsOrder;
    }

    public void setGoogleOrder(String googleOrder) {
        this.googleOrder = googleOrder;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    public String getCoinsOrder() {
        return coinsOrder;
    }

    public String getSku() {
        return sku;
    }

    public String getGoogleOrder() {
        return googleOrder;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }
}
