/*
 * Answers a page's calls to the "platform" module by turning each method name into one call on the
 * host screen. It replies with a ResultData as JSON: code 0 when the method was handed to the
 * host, -1 otherwise.
 */
package com.dorvarex.flashdog.jsapi

import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.flashdog.webview.api.IJsApiModule
import com.dorvarex.flashdog.webview.api.IJsSupportWebApi
import com.dorvarex.flashdog.webview.bean.ResultData
import com.dorvarex.flashdog.webview.util.JsonParser

/**
 * Lets a page drive the screen that shows it: the navigation bar ("setNavBarConfig", param the
 * bar's JSON), the title ("setTitle", param the text), its style ("setTitleStyle", a Typeface
 * style number), pull-to-refresh ("setPullToRefresh", "true" or "false") and the right buttons
 * ("setRightItems", param {"rightItems":[...]}). Clicks come back through the callback.
 */
class PlatformModule : IJsApiModule {

    override fun moduleName(): String = "platform"

    override fun release() {
    }

    override operator fun invoke(
        method: String,
        param: String,
        callback: IJsApiModule.JsCallback?,
        webApi: IJsSupportWebApi
    ): String {
        // Any throw, such as toInt on a style that is not a number, is logged and ends in the -1
        // answer instead of reaching the bridge.
        try {
            val host = webApi.getWebViewHost()
            // With no host set yet, the call fails with -1.
            if (host != null) {
                // setTitleStyle is parsed on the calling thread and applied on the UI thread.
                // toBoolean gives false for anything but "true" in any letter case, and unknown
                // names return -1 at once.
                when (method) {
                    "setNavBarConfig" -> host.setNavBarConfig(param, callback)
                    "setTitle" -> host.setPageTitle(param)
                    "setTitleStyle" -> param.toInt().let { host.getActivity().runOnUiThread { host.setTitleStyle(it) } }
                    "setPullToRefresh" -> host.setPullToRefresh(param.toBoolean())
                    "setRightItems" -> host.setRightItems(param, callback)
                    else -> return JsonParser.toJson(ResultData<String>(-1, "", ""))
                }
                return JsonParser.toJson(ResultData<String>())
            }
        } catch (t: Throwable) {
            Logger.error("PlatformModule", "", t)
        }
        return JsonParser.toJson(ResultData<String>(-1, "", ""))
    }
}
