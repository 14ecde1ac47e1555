/*
 * Formats each digest byte with %02x, which keeps leading zeros; a negative byte such as -1 prints
 * as ff.
 */
package tv.athena.util.hash

import java.security.MessageDigest

object MD5Utils {

    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    @JvmStatic
    fun getMD5String(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
