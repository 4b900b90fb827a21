/*
 * Gson-filled holder for one recharge order: number, amount, what was received, extras, payment
 * channel, times and status. Each field is kept as the String the reply sent, and an absent key
 * leaves it null.
 */
package com.ixsatro.model;

/**
 * A recharge order of /order/record and /order/detail; times are in seconds, status 1 is paid.
 */
public class OrderRecord {

    private String order_no;
    /**
     * Amounts are strings such as "9.99"; parse them with Double.parseDouble or BigDecimal before
     * arithmetic.
     */
    private String order_amount;
    private String get_number;
    private String additional_yb;
    private String payment_type;
    /**
     * payment_time and add_time are seconds; multiply the parsed value by 1000L before building a
     * Date.
     */
    private String payment_time;
    /**
     * Compare as text, e.g. "1".equals(getStatus()), which also handles a null status without
     * throwing.
     */
    private String status;
    private String add_time;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getGet_number() {
        return get_number;
    }

    public void setGet_number(String get_number) {
        this.get_number = get_number;
    }

    public String getAdditional_yb() {
        return additional_yb;
    }

    public void setAdditional_yb(String additional_yb) {
        this.additional_yb = additional_yb;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

}
