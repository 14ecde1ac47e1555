/*
 * Probes calendar read access by really querying the calendar provider for IDs. A returned cursor
 * counts as granted, and null counts as denied.
 */
package tv.athena.util.permissions.checker

import android.content.ContentResolver
import android.content.Context
import android.provider.CalendarContract

internal class CalendarReadTest(context: Context) : PermissionTest {

    private val mResolver: ContentResolver = context.contentResolver

    override fun test(): Boolean {
        // No cursor means the read was blocked
        val cursor = mResolver.query(CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID), null, null, null) ?: return false
        // Only whether the cursor exists matters, so it is closed unread.
        cursor.close()
        return true
    }
}
