package com.ixsatro.model;

/**
 * The like count after a like (/up/add).
 */
public class AddUp {

    private String up_count;

    public String getUp_count() {
        return up_count;
    }

    public void setUp_count(String up_count) {
        this.up_count = up_count;
    }

}
