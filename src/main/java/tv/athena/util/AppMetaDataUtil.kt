/*
 * Supplies build-related values: a channel ID from PackerNg, skipped in debug builds, and the
 * integer SvnBuildVersion from manifest meta-data; a null context or any exception yields
 * "official" or 0.
 */
package tv.athena.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

object AppMetaDataUtil {

    @JvmStatic
    fun getChannelID(context: Context?): String {
        var channelID: String? = null
        if (context != null) {
            try {
                // Debug builds never query PackerNg, so they always report "official".
                channelID = if(!AppGlobals.isDebug) PackerNg.getChannelID(context) else null
            } catch (e: Exception) {
                Log.e("", e.toString())
            }
        }
        return channelID ?: "official"
    }



    @JvmStatic
    fun getSvnBuildVersion(context: Context?): Int {
        if (context != null) {
            try {
                val packageManager = context.packageManager
                val information: ApplicationInfo = packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                // An app without meta-data gives null here, and the non-null Bundle type makes
                // this throw; the catch then leads to 0.
                val metaData: Bundle = information.metaData
                return metaData.getInt("SvnBuildVersion")
            } catch (e: Exception) {
                Log.e("", e.toString())
            }
        }
        return 0
    }
}
