/*
 * Carries a frame's type code and payload length as readLength reads them from a push frame
 * header.
 */
package com.quadara.elnolin.android.utils;

public class Head {
    public int type;
    public int len;

    public Head(int type, int len){
        this.type = type;
        this.len = len;
    }
}
