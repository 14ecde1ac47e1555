/*
 * Opens the installed APK as a zip and closes it afterwards; a missing or blank comment gives
 * null, otherwise the comment is trimmed.
 */
package tv.athena.util

import android.content.Context
import java.util.zip.ZipFile

/**
 * Reads the channel that the packer writes into the APK's zip comment.
 */
object PackerNg {

    @JvmStatic
    fun getChannelID(context: Context): String? {
        val comment = ZipFile(context.applicationInfo.sourceDir).use { it.comment }
        return if (comment.isNullOrBlank()) null else comment.trim()
    }
}
