/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.quadara.elnolin.android.postv2.adapter;

public class AdBannerAdapter {
}
