/*
 * Small replacement for JsBridge (com.github.lzyzsd.jsbridge, not served from Maven): the handler
 * for page messages that name no registered handler (WebViewJavascriptBridge.send). It
 * acknowledges the message by handing its data back to the page's callback.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
