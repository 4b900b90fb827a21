/*
 * Plain holder of four public strings for bank card details, with no behavior.
 */
package com.ixsatro.model;

public class BankInfo {
    public String bank_name;
    public String card_holder;
    public String card_number;
    public String cash_ratio;
}
