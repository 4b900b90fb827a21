/*
 * Plain data holder with public fields for one withdrawal record: amounts, card details, tax
 * number, review and release status codes, timestamps and a description.
 */
package com.quadara.elnolin.android.withdraw;

public class OrderBean {
    public double amount;
    public double candy;
    public double amount_final;
    public String card_branch;
    public String card_company;
    public String card_name;
    public String card_no;
    public String card_phone;
    public long cts;
    public long id;
    public String npwp;
    public String npwp_card;
    public int release_status;
    public int review_status;
    public long uts;
    public String description;
}
