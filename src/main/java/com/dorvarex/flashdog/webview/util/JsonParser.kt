/*
 * Turns any object into JSON text through one shared Gson instance.
 */
package com.dorvarex.flashdog.webview.util

import com.google.gson.Gson

object JsonParser {

    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any): String = gson.toJson(obj)
}
