package com.dorvarex.flashdog.webview;

import com.dorvarex.flashdog.webview.api.IJsApiModule.JsCallback;

/**
 * Runs setRightItemsConfig, passing the stored url string as its json argument.
 */
final class RightItemsRunnable implements Runnable {

    private JsSupportWebActivity activity;
    private String url;
    private JsCallback callback;

    RightItemsRunnable(JsSupportWebActivity activity, String url, JsCallback callback) {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.setRightItemsConfig(url, callback);
    }
}
