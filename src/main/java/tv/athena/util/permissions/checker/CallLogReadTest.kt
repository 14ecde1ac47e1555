/*
 * Probes call-log read access by querying call IDs. A non-null cursor means granted and null means
 * denied.
 */
package tv.athena.util.permissions.checker

import android.content.ContentResolver
import android.content.Context
import android.provider.CallLog

internal class CallLogReadTest(context: Context) : PermissionTest {

    private val mResolver: ContentResolver = context.contentResolver

    override fun test(): Boolean {
        // No cursor means the read was blocked
        val cursor = mResolver.query(CallLog.Calls.CONTENT_URI,
                arrayOf(CallLog.Calls._ID), null, null, null) ?: return false
        // The rows are never read. The cursor is closed only to release it.
        cursor.close()
        return true
    }
}
