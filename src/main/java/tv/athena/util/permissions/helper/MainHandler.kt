/*
 * Shares one Handler on the main looper, created when the object first loads.
 */
package tv.athena.util.permissions.helper

import android.os.Handler
import android.os.Looper

object MainHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun get(): Handler = handler
}
