/*
 * Small replacement for JsBridge (com.github.lzyzsd.jsbridge, not served from Maven): a Java
 * handler that a page calls by name through BridgeWebView. Only the members the app calls.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
