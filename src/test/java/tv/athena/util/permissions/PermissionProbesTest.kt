/*
 * Checks the app's permission probes and its permission request against Robolectric's package
 * manager, shadow permissions and content providers. Each probe's test() reports whether its check
 * got through. The request takes grant results and runs the granted or denied action later on the
 * main looper.
 */
package tv.athena.util.permissions

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.support.v4.app.FragmentActivity
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tv.athena.util.permissions.checker.ContactsReadTest
import tv.athena.util.permissions.checker.SipTest
import tv.athena.util.permissions.helper.Action
import tv.athena.util.permissions.request.MPermissionRequest
import java.util.concurrent.TimeUnit

@RunWith(org.robolectric.RobolectricTestRunner::class)
class PermissionProbesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Reading probes answer whether the read got through: no provider answers until one is there. */
    @Test
    fun contactsProbeFollowsWhetherTheReadGetsThrough() {
        assertFalse(ContactsReadTest(app).test())
        // Creates the provider and registers it under the contacts authority; Robolectric drops it
        // after this test.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        assertTrue(ContactsReadTest(app).test())
    }

    /**
     * Answers every query with a cursor that has the requested columns and no rows, so the probe
     * sees a read that succeeds without returning data.
     */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor = MatrixCursor(p)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun sipProbeNeedsThePermissionOnlyWhereSipIsSupported() {
        // Robolectric starts without the SIP feature, and here the probe passes with no permission
        // set either way.
        assertTrue(SipTest(app).test())
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SIP, true)
        shadowOf(app).denyPermissions(Manifest.permission.USE_SIP)
        // The failure shows as an exception from test() rather than false, so runCatching is
        // needed to observe it.
        assertTrue(runCatching { SipTest(app).test() }.isFailure)
        shadowOf(app).grantPermissions(Manifest.permission.USE_SIP)
        assertTrue(SipTest(app).test())
    }

    @Test
    fun requestResultRunsTheSuccessOrTheFailAction() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS)
        val results = mutableListOf<String>()
        val request = MPermissionRequest(activity, perms)
        request.onGranted(object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                results.add("granted $data")
            }
        }).onDenied(object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                results.add("denied $data")
            }
        })

        // One of the two permissions is denied, yet no action has run yet. After the looper is
        // idled, the denied action receives only READ_CONTACTS.
        request.onRequestPermissionsResult(perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals(0, results.size)
        // Advances the main looper's clock by 100 ms and runs what was posted up to then, before
        // the second, all-granted result arrives.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        request.onRequestPermissionsResult(perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

        assertEquals(listOf("denied [${perms[1]}]", "granted ${perms.toList()}"), results)
    }
}
