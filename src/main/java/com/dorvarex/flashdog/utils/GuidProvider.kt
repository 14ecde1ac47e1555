/*
 * Returns a per-install id kept in the multi-process preferences and creates it on the first call.
 */
package com.dorvarex.flashdog.utils

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import java.util.UUID

/**
 * The app's own id for this install: a random UUID made on first use and kept.
 */
object GuidProvider {

    private const val KEY_GUID = "app_guid"

    fun getGuid(): String {
        val prefs = MultiProcessSharedPref.getInstance()
        var guid = prefs.getString(KEY_GUID, "")
        // An absent or empty stored value counts as missing, so a new UUID is made and stored.
        // Later calls return the stored one.
        if (guid.isNullOrEmpty()) {
            guid = UUID.randomUUID().toString()
            prefs.putString(KEY_GUID, guid).apply()
        }
        return guid
    }
}
