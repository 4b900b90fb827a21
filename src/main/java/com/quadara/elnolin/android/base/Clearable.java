/*
 * Declares a single destory method for implementers to provide.
 */
package com.quadara.elnolin.android.base;

public interface Clearable {
    void destory();
}
