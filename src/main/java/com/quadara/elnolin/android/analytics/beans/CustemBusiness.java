/*
 * Analytics record whose event fields come from a caller's map, merged into custemObjs.
 */
package com.quadara.elnolin.android.analytics.beans;

import android.content.Context;

import java.util.HashMap;

public class CustemBusiness extends AppData {

    public void setCustemObjs(HashMap<String, String> custemObjs) {
        // Merges instead of replacing: keys in the argument overwrite, and other keys stay.
        this.custemObjs.putAll(custemObjs);
    }

    public CustemBusiness(Context context) {
        super(context);
    }
}
