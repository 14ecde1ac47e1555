/*
 * Names the active network type through the older NetworkInfo API, hence the deprecation
 * suppression; a missing or disconnected network gives "none", and "WIFI" becomes "wifi".
 */
package tv.athena.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * The kind of the active network ("wifi", "mobile", ...), "unknown" for one without a type name, or "none"
     * without one.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        if (info == null || !info.isConnected) return "none"
        return info.typeName?.lowercase() ?: "unknown"
    }
}
