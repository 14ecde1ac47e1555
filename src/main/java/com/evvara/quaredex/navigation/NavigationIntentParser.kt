/*
 * Turns push payloads, given as text or as UTF-8 bytes, into NotifyInfo through one shared Gson.
 */
package com.evvara.quaredex.navigation

import com.dorvarex.flashdog.push.NotifyInfo
import com.google.gson.Gson

/**
 * Reads a push payload (JSON with NotifyInfo's field names) into NotifyInfo; null when it is missing or not JSON.
 */
object NavigationIntentParser {
    private val gson = Gson()

    fun parseNotifyInfo(payload: String?): NotifyInfo? {
        if (payload.isNullOrEmpty()) return null
        return try {
            gson.fromJson(payload, NotifyInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The bytes are decoded as UTF-8 and passed to parseNotifyInfo, so empty bytes also give null.
     */
    fun parsePushMsg(data: ByteArray?): NotifyInfo? = data?.let { parseNotifyInfo(String(it, Charsets.UTF_8)) }
}
