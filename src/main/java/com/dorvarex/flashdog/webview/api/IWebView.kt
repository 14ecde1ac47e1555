/*
 * Declares one operation for loading a URL with an Android Context.
 */
package com.dorvarex.flashdog.webview.api

import android.content.Context

interface IWebView {

    fun loadUrl(context: Context, url : String)
}
