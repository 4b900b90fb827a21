/*
 * Holds the app's custom permission name as a string constant.
 */
package com.quadara.elnolin.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.quadara.elnolin.android.permission.C2D_MESSAGE";
  }
}
