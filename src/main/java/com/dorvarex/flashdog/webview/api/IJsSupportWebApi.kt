package com.dorvarex.flashdog.webview.api

/**
 * What a JS module gets from the page that calls it.
 */
interface IJsSupportWebApi {

    /** The screen showing the page, or null before one is set. */
    fun getWebViewHost(): IWebViewHost?
}
