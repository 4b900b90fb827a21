package com.ixsatro.model;

import java.io.Serializable;

/**
 * An order made by /order/create: its number and description, and the Codapay page for that
 * channel. Passed to the payment screen as a Serializable extra.
 */
public class PayOrder implements Serializable {

    private static final long serialVersionUID = -8027155925370402541L;
    private String order_no;
    private String order_desc;
    private String codapay_redirect;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public String getCodapay_redirect() {
        return codapay_redirect;
    }

    public void setCodapay_redirect(String codapay_redirect) {
        this.codapay_redirect = codapay_redirect;
    }

}
