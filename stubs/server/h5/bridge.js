/* Page side of the app's JS bridge (WVJBWebView): runs cb with the bridge once the app has put it in. */
function setupBridge(cb) {
    if (window.WebViewJavascriptBridge) { return cb(window.WebViewJavascriptBridge); }
    if (window.WVJBCallbacks) { return window.WVJBCallbacks.push(cb); }
    window.WVJBCallbacks = [cb];
}
/* The value of a query parameter of this page's address. */
function param(name) {
    var m = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
    return m ? decodeURIComponent(m[1]) : '';
}
