/*
 * Exposes five methods to JavaScript in a WebView; each is marked @JavascriptInterface so a page
 * can call it. Each call is passed to the JsCallback given at construction, with its argument
 * unchanged. The WebView calls these methods on its bridge thread rather than the main thread, so
 * a callback that touches views must switch threads first.
 */
package com.mcu.iVMS.ui.control.devices.config;

import android.webkit.JavascriptInterface;

/** The bridge ("App") that a device's configuration pages call: each call is handed to the callback. */
public class JavaScriptinterface {

    public interface JsCallback {
        void onPageLoaded();

        void onGetInfo();

        void onSetInfo(String devInfo);

        void onFinishChanged(boolean finish);

        void onRequest(String request);
    }

    private final JsCallback callback;

    public JavaScriptinterface(JsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void pageLoaded() {
        callback.onPageLoaded();
    }

    @JavascriptInterface
    public void getInfo() {
        callback.onGetInfo();
    }

    @JavascriptInterface
    public void setInfo(String devInfo) {
        callback.onSetInfo(devInfo);
    }

    @JavascriptInterface
    public void finishChanged(boolean finish) {
        callback.onFinishChanged(finish);
    }

    @JavascriptInterface
    public void request(String request) {
        callback.onRequest(request);
    }
}
