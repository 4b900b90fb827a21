package com.ixsatro.model;

/**
 * The details of one withdrawal (/user/exchange_detail): amount, tickets, the bank account it went
 * to, its state and times (seconds).
 */
public class PaperDetail {

    public String order_no;
    public String change_money;
    public String yb;
    public String card_holder;
    public String card_number;
    public String mobile;
    public String status;
    public String add_time;
    public String update_time;
}
