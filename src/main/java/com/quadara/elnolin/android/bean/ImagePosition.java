/*
 * Wraps a single int index in a mutable object, so it can be passed around and changed by
 * reference.
 */
package com.quadara.elnolin.android.bean;

public class ImagePosition {
    public int index;
}
