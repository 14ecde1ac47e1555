/*
 * Lazily creates one store over the athena_prefs SharedPreferences file. getInstance returns null
 * until AppGlobals.context is set and builds the store on the first call after that; the volatile
 * field plus a second null check inside the lock means concurrent first calls create only one
 * store.
 */
package tv.athena.util.pref

import android.content.Context
import android.content.SharedPreferences
import tv.athena.util.AppGlobals

/**
 * The app-wide key-value store; there is none before AppGlobals has a context.
 */
class PrefsStore private constructor(private val prefs: SharedPreferences) {

    companion object {
        @Volatile
        private var instance: PrefsStore? = null

        @JvmStatic
        fun getInstance(): PrefsStore? {
            if (instance == null && AppGlobals.isInitialized()) {
                synchronized(PrefsStore::class.java) {
                    if (instance == null) {
                        instance = PrefsStore(AppGlobals.context.getSharedPreferences("athena_prefs", Context.MODE_PRIVATE))
                    }
                }
            }
            return instance
        }
    }

    /**
     * An absent key gives null.
     */
    fun getString(key: String): String? = prefs.getString(key, null)
}
