/* Stand-in for the gzsll WebViewJavascriptBridge library (com.gzsll.jsbridge, not served): bridge set-up on page load. */
package com.gzsll.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of a {@link WVJBWebView}: puts the bridge into each page once it has loaded.
 * Subclasses must call super in onPageStarted and onPageFinished.
 */
public class WVJBWebViewClient extends WebViewClient {
    /** A page that loads this URL asks for the bridge at once. */
    private static final String BRIDGE_LOADED_URL = "wvjbscheme://__BRIDGE_LOADED__";

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BRIDGE_LOADED_URL)) {
            webView.injectBridge();
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.resetBridge();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
