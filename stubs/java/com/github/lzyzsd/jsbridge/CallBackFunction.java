/*
 * Small replacement for JsBridge (com.github.lzyzsd.jsbridge, not served from Maven): the answer
 * channel of one bridge message. Only the members the app calls.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
