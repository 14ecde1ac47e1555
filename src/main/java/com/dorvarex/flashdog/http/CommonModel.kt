package com.dorvarex.flashdog.http

/**
 * The servers' reply: a status code, a message and the data, read by the Gson converter.
 */
data class CommonModel<T>(var status: Int = 0, var message: String = "", var data: T? = null)
