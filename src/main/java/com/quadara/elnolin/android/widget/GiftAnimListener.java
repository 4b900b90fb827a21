/*
 * Declares one callback, giftAnimEnd, which receives an int count.
 */
package com.quadara.elnolin.android.widget;

public interface GiftAnimListener {
    public void giftAnimEnd(int count);
}
