package com.ixsatro.model;

import java.io.Serializable;

/**
 * A withdrawal about to be confirmed: the bank account holder and number, the phone, the amount
 * of money and the tickets (chaopiao) it takes, and the balance left. Passed as a Serializable extra.
 */
public class PaperInfo implements Serializable {

    private static final long serialVersionUID = 7390561873427702931L;

    public String name;
    public String account;
    public String mobile;
    public String money;
    public String chaopiao;
    public String balance;
}
