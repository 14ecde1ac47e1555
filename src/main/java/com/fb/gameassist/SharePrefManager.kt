/*
 * Stores per-game skin settings in MultiProcessSharedPref under keys built from the game's package
 * name plus a fixed suffix. The float_skin flag and the skin_type_choosing id each have one shared
 * key, so each getter reads exactly what its setter wrote. One instance is kept in the companion
 * object.
 */
package com.fb.gameassist

import android.annotation.SuppressLint
import android.content.Context
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref

/**
 * Des: SP manager, to reduce uncertain key combine.
 */
class SharePrefManager private constructor(private val context: Context) {

    private val multiProcessSharedPref = MultiProcessSharedPref.getInstance()

    fun isFloatingSkinActive(packageName: String, default: Boolean = false): Boolean =
        multiProcessSharedPref.getBoolean(combineKey(packageName, "float_skin"), default)

    fun setFloatingSkinState(packageName: String, active: Boolean) {
        multiProcessSharedPref.putBoolean(combineKey(packageName, "float_skin"), active)
    }

    fun getCurrentSelectedSkinId(packageName: String, default: String = "1"): String {
        val skinId = multiProcessSharedPref.getString(
            combineKey(packageName, "skin_type_choosing"),
            default
        )
        // A stored null falls back to the default, which is "1" unless the caller passes another
        // value.
        return skinId ?: default
    }

    fun setSkinSelected(skinId: String, packageName: String) {
        multiProcessSharedPref.putString(combineKey(packageName, "skin_type_choosing"), skinId)
    }

    /**
     * For example, com.tencent.ig and float_skin give the key com.tencent.ig_float_skin.
     */
    private fun combineKey(packageName: String, funcType: String) = "${packageName}_${funcType}"

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: SharePrefManager? = null

        fun getInstance(context: Context): SharePrefManager = instance ?: synchronized(this) {
            instance ?: SharePrefManager(context).also { instance = it }
        }
    }
}
