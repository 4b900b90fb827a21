/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.quadara.elnolin.android.utils;

public class PopupUtils {
}
