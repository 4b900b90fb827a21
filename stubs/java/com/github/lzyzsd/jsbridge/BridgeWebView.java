/*
 * Small replacement for JsBridge (com.github.lzyzsd.jsbridge, not served from Maven): a WebView
 * with a two-way message bridge between the page and Java. The page side is the library's
 * JavaScript API, window.WebViewJavascriptBridge (registerHandler, callHandler, send, init, and
 * the WebViewJavascriptBridgeReady event); this replacement injects its own small script for it
 * after each page load and carries messages over a JavascriptInterface instead of the library's
 * iframe URL scheme. A WebViewClient set by the app still gets every call; the bridge wraps it.
 * Only the members the app calls.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, setWebViewClient here always wraps the app's client, so the bridge script is
 * still injected after each load. In the library, an app that calls setWebViewClient replaces the
 * bridge's own client and must extend BridgeWebViewClient to keep the bridge working.
 */
public class BridgeWebView extends WebView {

    private static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    /** The page side of the bridge, run after every page load (it does nothing when present). */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,defaultHandler=null;"
            + "function post(m){window." + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "function doSend(name,data,cb){var m={data:data};if(name){m.handlerName=name;}"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(data,cb){doSend(null,data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){doSend(name,data,cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
            + "var reply=function(){};if(m.callbackId){var id=m.callbackId;reply=function(d){post({responseId:id,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,reply);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Messages for the page made before its bridge script ran; sent once it has. */
    private List<String> mStartupMessages = new ArrayList<>();
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private long mUniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        super.setWebViewClient(new BridgeWebViewClient(null));
    }

    /**
     * Only shouldOverrideUrlLoading, onPageStarted, onPageFinished and onReceivedError are passed
     * on to the wrapped client, so its other overrides, such as shouldInterceptRequest, are never
     * called. In the library, an app client that replaces the bridge's client receives all of
     * them.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeWebViewClient(client));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler registered under handlerName; its answer reaches callBack on the
     * main thread.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mResponseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message.toString());
    }

    private void queueMessage(String json) {
        if (mStartupMessages != null) {
            mStartupMessages.add(json);
        } else {
            dispatchMessage(json);
        }
    }

    private void dispatchMessage(String json) {
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");";
        evaluateJavascript(script, null);
    }

    /** Handles one message from the page, on the main thread. */
    private void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction function = mResponseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                queueMessage(response.toString());
            }
        };
        String handlerName = message.optString("handlerName", null);
        BridgeHandler handler = handlerName != null ? mHandlers.get(handlerName) : mDefaultHandler;
        if (handler != null) {
            handler.handler(message.isNull("data") ? null : message.optString("data"), reply);
        }
    }

    private class NativeBridge {
        @JavascriptInterface
        public void send(final String json) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(json);
                }
            });
        }
    }

    /** Injects the bridge script when a page has loaded, and passes every call on to the app's client. */
    private class BridgeWebViewClient extends WebViewClient {
        private final WebViewClient mClient;

        BridgeWebViewClient(WebViewClient client) {
            mClient = client;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return mClient != null ? mClient.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mStartupMessages == null) {
                mStartupMessages = new ArrayList<>();
            }
            if (mClient != null) {
                mClient.onPageStarted(view, url, favicon);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mClient != null) {
                mClient.onPageFinished(view, url);
            } else {
                super.onPageFinished(view, url);
            }
            evaluateJavascript(BRIDGE_JS, null);
            List<String> pending = mStartupMessages;
            mStartupMessages = null;
            if (pending != null) {
                for (String json : pending) {
                    dispatchMessage(json);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (mClient != null) {
                mClient.onReceivedError(view, request, error);
            } else {
                super.onReceivedError(view, request, error);
            }
        }
    }
}
