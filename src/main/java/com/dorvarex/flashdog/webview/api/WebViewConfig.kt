/*
 * Holds one process-wide user agent suffix behind static calls for Java.
 */
package com.dorvarex.flashdog.webview.api

/**
 * Settings shared by every web page the app shows.
 */
object WebViewConfig {

    /**
     * Starts empty; each set call overwrites the value for every later reader.
     */
    private var userAgentSuffix = ""

    /** Appended to the WebView's user agent, after a space. */
    @JvmStatic
    fun setUserAgentSuffix(suffix: String) {
        userAgentSuffix = suffix
    }

    @JvmStatic
    fun getUserAgentSuffix(): String = userAgentSuffix
}
