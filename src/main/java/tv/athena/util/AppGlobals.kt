/*
 * Process-wide holder whose context is lateinit, so reading it unset throws; isInitialized lets
 * callers such as PrefsStore check first.
 */
package tv.athena.util

import android.annotation.SuppressLint
import android.content.Context

/**
 * The runtime info that the Application fills at start.
 */
@SuppressLint("StaticFieldLeak")
object AppGlobals {
    lateinit var context: Context
    var packageName: String? = null
    var processName: String? = null
    var isDebug: Boolean = false
    var isMainProcess: Boolean = false

    fun isInitialized() = this::context.isInitialized
}
