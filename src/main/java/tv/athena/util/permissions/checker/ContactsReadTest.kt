/*
 * Probes contacts read access by querying contact IDs. The result is true when a cursor comes back
 * and false when the query yields null.
 */
package tv.athena.util.permissions.checker

import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract

internal class ContactsReadTest(context: Context) : PermissionTest {

    private val mResolver: ContentResolver = context.contentResolver

    override fun test(): Boolean {
        // No cursor means the read was blocked
        val cursor = mResolver.query(ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts._ID), null, null, null) ?: return false
        // The rows are not inspected. Closing the cursor just frees it.
        cursor.close()
        return true
    }
}
