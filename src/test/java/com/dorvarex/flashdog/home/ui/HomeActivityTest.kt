/*
 * Launches HomeActivity with an optional payload extra and answers its storage permission request
 * either way. Granting forwards to GameDetailActivity, finishes, and reports a notification event
 * only for a payload that is JSON with a pushId. Denying opens the app's settings page with a
 * storage guide over it, then finishes.
 */
package com.dorvarex.flashdog.home.ui

import android.app.Application
import android.content.Intent
import com.dorvarex.flashdog.AppStart
import com.yy.permission.sdk.accessibilityopen.ToastTransparentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Returns early when no permission was requested, as happens once storage was granted in an
     * earlier launch. Otherwise it answers the request as the system would: it grants first, so a
     * check inside the callback sees the grant.
     */
    private fun launch(payload: String?, allow: Boolean): HomeActivity {
        val intent = Intent(app, HomeActivity::class.java).putExtra("payload", payload)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val request = shadowOf(activity).lastRequestedPermission ?: return activity // granted before
        assertEquals(listOf(AppStart.STORAGE), request.requestedPermissions.toList())
        if (allow) shadowOf(app).grantPermissions(AppStart.STORAGE)
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(if (allow) 0 else -1))
        return activity
    }

    /**
     * Returns an empty list when the file does not exist yet, so counts start at zero.
     */
    private fun notificationEvents() = File(app.filesDir, "hiido_statis.txt").takeIf { it.exists() }
        ?.readLines()?.filter { it.contains("id=10101") } ?: emptyList()

    @Test
    fun grantedOpensTheMainScreenAndAPayloadIsReported() {
        val activity = launch("""{"pushId":"77","title":"t"}""", allow = true)
        assertEquals(GameDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // pushId 77 becomes key1=77 in exactly one 10101 event.
        assertEquals(1, notificationEvents().count { it.contains("{key1=77}") })

        // Storage is already granted, so these launches request nothing. A payload that is not
        // JSON, or no payload, must add no event, so the total stays at one.
        launch("not json", allow = true)
        launch(null, allow = true)
        assertEquals(1, notificationEvents().size)
    }

    @Test
    fun deniedOpensTheAppSettingsWithTheStorageGuideOverIt() {
        val activity = launch(null, allow = false)
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        val settings = started.single { it.action == "android.settings.APPLICATION_DETAILS_SETTINGS" }
        assertEquals("package:${app.packageName}", settings.dataString)
        val guide = started.single { it.component?.className == ToastTransparentActivity::class.java.name }
        // The guide is chosen by the onekey_function extra, spelled here exactly as the code under
        // test sends it.
        assertEquals("tool_WTITE_STORAGE", guide.getStringExtra("onekey_function"))
        assertTrue(activity.isFinishing)
    }
}
