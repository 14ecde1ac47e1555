/*
 * Probes SMS read access by querying message IDs. A null cursor is reported as denied.
 */
package tv.athena.util.permissions.checker

import android.content.ContentResolver
import android.content.Context
import android.provider.Telephony

internal class SmsReadTest(context: Context) : PermissionTest {

    private val mResolver: ContentResolver = context.contentResolver

    override fun test(): Boolean {
        // No cursor means the read was blocked
        val cursor = mResolver.query(Telephony.Sms.CONTENT_URI,
                arrayOf(Telephony.Sms._ID), null, null, null) ?: return false
        // Only the cursor's presence is tested, and then it is closed.
        cursor.close()
        return true
    }
}
