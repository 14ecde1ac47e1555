/*
 * Contracts for named modules and methods called with a string parameter, an optional callback and
 * a web API, each returning a string.
 */
package com.dorvarex.flashdog.webview.api

interface IJsApiModule {

    fun moduleName() : String

    operator fun invoke(method: String, param: String, callback: JsCallback?, webApi: IJsSupportWebApi) : String

    fun release()

    interface IJsApiMethod {

        fun methodName() : String

        operator fun invoke(param: String, callback: JsCallback?, webApi: IJsSupportWebApi) : String
    }

    interface JsCallback {

        fun invokeCallback(param: String)
    }
}
