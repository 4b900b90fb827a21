/*
 * Plain holder for a check-in result, pairing a string key with a point count through getters and
 * setters.
 */
package com.quadara.elnolin.android.point;

public class CheckinBean {
    int point;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPoint() {
        return point;
    }

    String key;

    public String getKey() {
        return key;
    }
}
