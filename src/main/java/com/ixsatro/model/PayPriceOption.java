package com.ixsatro.model;

/**
 * One price option of a payment type: what is bought (product_desc), its price and the store
 * product id (apple_id, used as the Google Play SKU).
 */
public class PayPriceOption {

    private String id;
    private String name;
    private String price;
    private String product_desc;
    private String apple_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getApple_id() {
        return apple_id;
    }

    public void setApple_id(String apple_id) {
        this.apple_id = apple_id;
    }

}
