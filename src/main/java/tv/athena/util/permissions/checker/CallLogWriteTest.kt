/*
 * Probes call-log write access by inserting a throwaway incoming-call row and then deleting it. A
 * null insert result counts as denied, while any returned URI counts as granted.
 */
package tv.athena.util.permissions.checker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CallLog

internal class CallLogWriteTest(context: Context) : PermissionTest {

    private val mResolver: ContentResolver = context.contentResolver

    override fun test(): Boolean {
        val values = ContentValues()
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE)
        values.put(CallLog.Calls.NUMBER, "1")
        // The fields are fixed placeholder values, because the row exists only long enough to
        // prove the insert worked.
        values.put(CallLog.Calls.DATE, 0L)
        values.put(CallLog.Calls.DURATION, 1)
        // Write a dummy entry and remove it again right away
        val uri = mResolver.insert(CallLog.Calls.CONTENT_URI, values) ?: return false
        // The row is deleted by the ID parsed from the URI returned by the insert. The delete's
        // result does not change the outcome.
        mResolver.delete(CallLog.Calls.CONTENT_URI, "${CallLog.Calls._ID}=?",
                arrayOf(ContentUris.parseId(uri).toString()))
        return true
    }
}
