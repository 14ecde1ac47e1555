/*
 * Turns a map into JSON object text through org.json's JSONObject, keeping the map's keys and
 * values.
 */
package com.dorvarex.flashdog.webview.util

import org.json.JSONObject

object ToJsUtils {

    /** The map as a JSON object text, to be handed to a page's callback. */
    @JvmStatic
    fun toJson(map: Map<String, Any>): String = JSONObject(map).toString()
}
