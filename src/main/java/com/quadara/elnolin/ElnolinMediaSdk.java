/*
 * Loads the native elnolin_media library and exposes one native call.
 */
package com.quadara.elnolin;

public class ElnolinMediaSdk {
    public native int comment(int id, String[] param);
    public void onNativeCallback(String str) {}

    static {
        System.loadLibrary("elnolin_media");
    }
}
