/*
 * Keeps the application context of any given context for subclasses.
 */
package com.quadara.elnolin.android.base;

import android.content.Context;

public class Base {
    protected Context mApplicationContext;

    public Base(Context applicationContext) {
        mApplicationContext = applicationContext.getApplicationContext();
    }
}
