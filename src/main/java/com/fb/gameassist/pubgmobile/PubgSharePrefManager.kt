/*
 * Stores the PUBG Mobile assist settings (sight colour, shape and size, several on/off switches,
 * and per-map resource toggles) in the shared multi-process preference store. A single lazily
 * created instance is handed out by `getInstance`. Each setter writes one value under a fixed key,
 * and the matching getter reads it back with a fallback. Map resource flags use keys built at
 * runtime from two strings.
 */
package com.fb.gameassist.pubgmobile

import android.annotation.SuppressLint
import android.content.Context
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref

/**
 * Manager responsible for the pubg mobile assist settings kept in the multi-process shared preferences
 */
class PubgSharePrefManager private constructor(private val context: Context) {
    /**
     * Every read and write goes through this shared store rather than through the held context.
     */
    private val multiProcessSharedPref = MultiProcessSharedPref.getInstance()

    companion object {
        // The first caller's Context stays referenced for the life of the process.
        @SuppressLint("StaticFieldLeak")
        private var instance: PubgSharePrefManager? = null
        // These strings are the stored keys. Changing one makes values saved under the old key
        // unreachable, so the getters return their defaults.
        private const val PUBG_SIGHT_COLOR_CHOOSING_KEY = "pubg_sight_color_choosing"
        private const val PUBG_SIGHT_SHAPE_CHOOSING_KEY = "pubg_sight_shape_choosing"
        private const val PUBG_SIGHT_SIZE_CHOOSING_KEY = "pubg_sight_size_choosing"
        private const val PUBG_SIGHT_SWITCH_KEY = "pubg_sight_switch_choosing"
        private const val PUBG_SIGHT_ALWAYS_KEY = "pubg_sight_always_choosing"
        private const val PUBG_WEAPON_DETAIL_SWITCH_KEY = "pubg_weapon_detail_choosing"
        private const val PUBG_WEAPON_DETAIL_INNER_SWITCH_KEY = "pubg_weapon_detail_choosing_inner"
        private const val PUBG_RESOURCE_MAP_SWITCH_KEY = "pubg_resource_map_choosing"
        private const val PUBG_ASSITS_KEY = "pubg_assits_choosing"

        // Synchronized, so concurrent first calls cannot create two instances. A context passed on
        // any later call is ignored.
        @Synchronized
        fun getInstance(context: Context): PubgSharePrefManager {
            if (instance == null) {
                instance = PubgSharePrefManager(context)
            }
            return instance!!
        }
    }

    fun setPubgSightColorSelected(colorId: String) {
        multiProcessSharedPref.putString(PUBG_SIGHT_COLOR_CHOOSING_KEY, colorId)
    }

    /**
     * The elvis fallback returns the default both when the key is absent and when the store yields
     * null.
     */
    fun getSelectedPubgSightColorId(default: String = "red"): String {
        return multiProcessSharedPref.getString(PUBG_SIGHT_COLOR_CHOOSING_KEY, default)?: default
    }

    fun setPubgSightShapeSelected(shapeId: String) {
        multiProcessSharedPref.putString(PUBG_SIGHT_SHAPE_CHOOSING_KEY, shapeId)
    }

    fun getSelectedPubgSightShapeId(default: String = "shape_04"): String {
        return multiProcessSharedPref.getString(PUBG_SIGHT_SHAPE_CHOOSING_KEY, default)?: default
    }

    fun setPubgSightSizeSelected(sizeId: String) {
        multiProcessSharedPref.putString(PUBG_SIGHT_SIZE_CHOOSING_KEY, sizeId)
    }

    fun getSelectedPubgSightSizeId(default: String = "middle"): String {
        return multiProcessSharedPref.getString(PUBG_SIGHT_SIZE_CHOOSING_KEY, default)?: default
    }

    fun setPubgSightSwitch(on: Boolean) {
        multiProcessSharedPref.putBoolean(PUBG_SIGHT_SWITCH_KEY, on)
    }

    /**
     * The switches default to true, so a feature counts as on until the user has explicitly saved
     * false.
     */
    fun getPubgSightSwitchStatus(default: Boolean = true) : Boolean {
        return multiProcessSharedPref.getBoolean(PUBG_SIGHT_SWITCH_KEY, default)
    }

    fun setPubgSightAlways(on: Boolean) {
        multiProcessSharedPref.putBoolean(PUBG_SIGHT_ALWAYS_KEY, on)
    }

    /**
     * Unlike the other switches, this one has a fixed default of false that callers cannot
     * override.
     */
    fun getPubgSightAlwaysStatus() : Boolean {
        return multiProcessSharedPref.getBoolean(PUBG_SIGHT_ALWAYS_KEY, false)
    }

    fun setWeaponDetailSwitch(on: Boolean) {
        multiProcessSharedPref.putBoolean(PUBG_WEAPON_DETAIL_SWITCH_KEY, on)
    }

    fun getWeaponDetailSwitchStatus(default: Boolean = true) : Boolean {
        return multiProcessSharedPref.getBoolean(PUBG_WEAPON_DETAIL_SWITCH_KEY, default)
    }

    fun setWeaponDetailInnerSwitch(on: Boolean) {
        multiProcessSharedPref.putBoolean(PUBG_WEAPON_DETAIL_INNER_SWITCH_KEY, on)
    }

    /**
     * The inner switch is stored under its own key and read independently of the outer
     * weapon-detail switch.
     */
    fun getWeaponDetailSwitchInnerStatus(default: Boolean = true) : Boolean {
        return multiProcessSharedPref.getBoolean(PUBG_WEAPON_DETAIL_INNER_SWITCH_KEY, default)
    }

    fun setPubgResourceMapSwitch(on: Boolean) {
        multiProcessSharedPref.putBoolean(PUBG_RESOURCE_MAP_SWITCH_KEY, on)
    }

    fun getPubgResourceMapSwitchStatus(default: Boolean = true) : Boolean {
        return multiProcessSharedPref.getBoolean(PUBG_RESOURCE_MAP_SWITCH_KEY, default)
    }

    /**
     * Each map and resource pair gets its own flag under a runtime key. The flag is off by default
     * unless the caller passes another default.
     */
    fun isMapResourceSelected(mapType: String, resType: String, default: Boolean = false): Boolean {
        return multiProcessSharedPref.getBoolean(combineKey(mapType, resType), default)
    }

    fun setMapResourceSelected(mapType: String, resType: String, open: Boolean) {
        multiProcessSharedPref.putBoolean(combineKey(mapType, resType), open)
    }

    /**
     * Joins both parts with an underscore, for example ("a", "b") gives "a_b".
     */
    private fun combineKey(key1: String, key2: String): String {
        return "${key1}_${key2}"
    }
}
