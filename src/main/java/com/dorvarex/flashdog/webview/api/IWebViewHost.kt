/*
 * Declares the screen operations a JS module can request. PlatformModule maps its method names
 * onto these calls and passes along the page's callback for clicks.
 */
package com.dorvarex.flashdog.webview.api

import android.app.Activity
import com.dorvarex.flashdog.webview.api.IJsApiModule.JsCallback

/**
 * The screen that shows a web page, as the JS modules see it. The calls may come from the
 * bridge's thread.
 */
interface IWebViewHost {

    /**
     * PlatformModule uses this activity to move setTitleStyle onto the UI thread.
     */
    fun getActivity(): Activity

    fun setTitleStyle(titleStyle: Int)

    fun setNavBarConfig(json: String, callback: JsCallback?)

    fun setPageTitle(title: String)

    fun setPullToRefresh(enabled: Boolean)

    fun setRightItems(json: String, callback: JsCallback?)
}
