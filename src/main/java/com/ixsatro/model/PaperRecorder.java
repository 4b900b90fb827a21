package com.ixsatro.model;

/**
 * One withdrawal of the withdrawal record (/user/exchange_record); add_time in seconds, status 1
 * and 2 as the record list shows them.
 */
public class PaperRecorder {

    public String order_no;
    public String change_money;
    public String status;
    public String add_time;
}
