/*
 * Thin wrapper that sends info-level messages to Android's Log under the caller's tag.
 */
package tv.athena.util.log

import android.util.Log

object Logger {

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
