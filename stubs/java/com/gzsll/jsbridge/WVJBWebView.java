/* Stand-in for the gzsll WebViewJavascriptBridge library (com.gzsll.jsbridge, not served): JS <-> Java handlers. */
package com.gzsll.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a message bridge. Java registers handlers by name; the page calls them with
 * {@code WebViewJavascriptBridge.callHandler(name, data, callback)} and gets their reply in its
 * callback. Java calls the page's handlers (registered with
 * {@code WebViewJavascriptBridge.registerHandler(name, fn)}) with {@link #callHandler}.
 * The bridge script is put into each page when it has loaded (see {@link WVJBWebViewClient});
 * calls made before that wait for it.
 */
public class WVJBWebView extends WebView {
    private static final String TAG = "WVJBWebView";
    /** Name of the Java object the bridge script sends its messages to. */
    static final String INTERFACE_NAME = "WVJBInterface";

    /** Page side of the bridge. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){window." + INTERFACE_NAME + ".notice(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "var m={handlerName:name,data:data};"
            + "if(cb){var id='js_cb_'+(++uid);callbacks[id]=cb;m.callbackId=id;}"
            + "send(m);},"
            + "_handleMessageFromJava:function(json){"
            + "var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(cb){cb(m.responseData);}return;}"
            + "var reply=function(){};"
            + "if(m.callbackId){var cid=m.callbackId;"
            + "reply=function(d){send({responseId:cid,responseData:d});};}"
            + "var h=handlers[m.handlerName];if(h){h(m.data,reply);}}"
            + "};"
            + "var q=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(q){for(var i=0;i<q.length;i++){q[i](window.WebViewJavascriptBridge);}}"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final List<JSONObject> startupMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId;
    private boolean bridgeReady;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
        setWebViewClient(new WVJBWebViewClient(this));
    }

    /** Makes {@code handler} answer the page's calls to {@code handlerName}. */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler {@code handlerName} with {@code data}; its reply goes to {@code callback}. */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(message);
    }

    /** A new page replaces the current one, so calls from now on wait for its bridge. */
    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            resetBridge();
        }
        super.loadUrl(url);
    }

    /** Puts the bridge script into the loaded page and sends the messages that waited for it. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
        bridgeReady = true;
        List<JSONObject> waiting = new ArrayList<>(startupMessages);
        startupMessages.clear();
        for (JSONObject message : waiting) {
            send(message);
        }
    }

    /** A new page is loading: the old page's bridge is gone. */
    void resetBridge() {
        bridgeReady = false;
    }

    private void send(JSONObject message) {
        if (!bridgeReady) {
            startupMessages.add(message);
            return;
        }
        // The message travels as a JS string literal: JSONObject.quote escapes it.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + JSONObject.quote(message.toString()) + ");", null);
    }

    /** Handles one message from the page: a reply to a Java call, or a call of a Java handler. */
    private void receive(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                WVJBResponseCallback callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    callback.callback(valueOf(message, "responseData"));
                }
                return;
            }
            String handlerName = message.optString("handlerName", null);
            WVJBHandler handler = handlerName == null ? null : handlers.get(handlerName);
            if (handler == null) {
                Log.w(TAG, "no Java handler for " + handlerName);
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            handler.request(valueOf(message, "data"), new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject reply = new JSONObject();
                    try {
                        reply.put("responseId", callbackId);
                        reply.put("responseData", data);
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                    send(reply);
                }
            });
        } catch (JSONException e) {
            Log.w(TAG, "bad bridge message: " + json, e);
        }
    }

    /** The value under {@code key}; JSONObject.NULL when the page sent none. */
    private static Object valueOf(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == null ? JSONObject.NULL : value;
    }

    /** Receives the page's messages (on the WebView's JS thread) and handles them on the main thread. */
    private class BridgeInterface {
        @JavascriptInterface
        public void notice(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }

    /** A Java handler the page can call. */
    public interface WVJBHandler {
        /** @param data what the page sent: a String, number, boolean, JSONObject, JSONArray or JSONObject.NULL */
        void request(Object data, WVJBResponseCallback callback);
    }

    /** Receives a reply. */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
