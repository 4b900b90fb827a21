package com.ixsatro.model;

/**
 * One exchange option: name is what is spent, price what is received.
 */
public class ExchangeInfo {

    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
