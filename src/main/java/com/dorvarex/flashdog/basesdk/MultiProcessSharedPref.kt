/*
 * Exposes one process-wide MMKV store through both the SharedPreferences and
 * SharedPreferences.Editor interfaces, so code written against the platform preference API can
 * read and write it directly. Every read, write, listener and commit call is passed straight to
 * the MMKV instance opened in init. init must run once before any other member is used, because
 * the store is a lateinit field. A typical flow is getInstance().init(context) at startup, then
 * getInstance().putString(k, v) or getString(k, d) anywhere, including other processes.
 */
package com.dorvarex.flashdog.basesdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV

class MultiProcessSharedPref :
    SharedPreferences,
    SharedPreferences.Editor {

    companion object {
        private val TAG = "MultiProcessSharedPref"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: MultiProcessSharedPref? = null

        @JvmStatic
        fun getInstance(): MultiProcessSharedPref {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(MultiProcessSharedPref::class.java) {
                instance ?: MultiProcessSharedPref().also { instance = it }
            }
        }
    }

    /**
     * Set only by init; touching any override before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preferences: MMKV

    /**
     * MMKV.initialize prepares the library for this app before any store is opened, so the order
     * of these two lines matters.
     */
    fun init(context: Context) {
        MMKV.initialize(context)
        // MULTI_PROCESS_MODE lets several app processes open the same store by this fixed ID and
        // see each other's writes.
        preferences = MMKV.mmkvWithID("quaredex_mmkv_id", MMKV.MULTI_PROCESS_MODE)
    }

    override fun contains(key: String?): Boolean {
        return preferences.contains(key)
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    override fun getAll(): MutableMap<String, *> {
        return preferences.all
    }

    /**
     * Returns whatever editor MMKV gives, not this object, although this class can also serve as
     * an editor itself.
     */
    override fun edit(): SharedPreferences.Editor {
        return preferences.edit()
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return preferences.getLong(key, defValue)
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return preferences.getFloat(key, defValue)
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        return preferences.getStringSet(key, defValues)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return preferences.getString(key, defValue)
    }

    override fun clear(): SharedPreferences.Editor {
        return preferences.clear()
    }

    /**
     * Puts go straight to the store with no pending batch, so apply and commit below only pass on
     * MMKV's own behaviour.
     */
    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
        return preferences.putLong(key, value)
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
        return preferences.putInt(key, value)
    }

    override fun remove(key: String?): SharedPreferences.Editor {
        return preferences.remove(key)
    }

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
        return preferences.putBoolean(key, value)
    }

    override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
        return preferences.putStringSet(key, values)
    }

    override fun commit(): Boolean {
        return preferences.commit()
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
        return preferences.putFloat(key, value)
    }

    override fun apply() {
        preferences.apply()
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
        return preferences.putString(key, value)
    }
}
