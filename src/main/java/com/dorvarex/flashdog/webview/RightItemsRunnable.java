/*
 * Carries a right-items JSON string and its callback from setRightItems onto the activity's
 * main-thread handler, where run applies them through setRightItemsConfig.
 */
package com.dorvarex.flashdog.webview;

import com.dorvarex.flashdog.webview.api.IJsApiModule.JsCallback;

/**
 * Runs setRightItemsConfig with the stored json.
 */
final class RightItemsRunnable implements Runnable {

    private JsSupportWebActivity activity;
    private String json;
    private JsCallback callback;

    RightItemsRunnable(JsSupportWebActivity activity, String json, JsCallback callback) {
        this.activity = activity;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.setRightItemsConfig(json, callback);
    }
}
