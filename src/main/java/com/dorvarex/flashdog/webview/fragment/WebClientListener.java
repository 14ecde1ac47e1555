/*
 * Callbacks WebViewFragment passes on from its WebViewClient and WebChromeClient. They are made
 * only while a listener is set.
 */
package com.dorvarex.flashdog.webview.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What the screen hears of a page's loading, from WebViewFragment's clients.
 */
public interface WebClientListener {

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    void onReceivedTitle(WebView webView, String title);

    /**
     * Returning true stops the WebView from loading the url itself.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
