package com.quadara.elnolin.android.bean;

/**
 * A gift offered in chat and on profiles, a row of the gift list: its id, price in coins, name
 * and picture url.
 */
public class GiftBean {

    private int id;
    private int coins;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
