package com.dorvarex.flashdog.webview.bean

/**
 * The answer of a JS module call: code 0 on success, -1 for an unknown or failed call.
 */
class ResultData<T>(var code: Int = 0, var msg: String = "", var data: T? = null)
