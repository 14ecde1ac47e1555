/*
 * Opens the settings screen from the Intent that its startAction builds, then drives its pages,
 * links and share menu. The about page sits in android.R.id.content. Privacy and terms each
 * replace it with a PolicyFragment on the back stack, and back returns to it. A share pick is made
 * through the latest AlertDialog. Its outcome shows either as a started Intent or as share lines
 * in hiido_statis.txt in the files dir, which shareEvents reads back after HiidoInitializer.init
 * in setUp.
 */
package com.dorvarex.flashdog.setttings.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.webkit.WebView
import android.widget.TextView
import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.help.ui.HelpActivity
import com.dorvarex.flashdog.hiido.HiidoInitializer
import com.dorvarex.flashdog.setttings.ARGS_KEY_POLICY_URL
import com.dorvarex.flashdog.setttings.POLICY_TYPE_PRIVACY_URL
import com.dorvarex.flashdog.setttings.POLICY_TYPE_TERMS_SERVICE_URL
import com.facebook.FacebookActivity
import com.facebook.FacebookOperationCanceledException
import com.facebook.FacebookSdk
import com.facebook.internal.NativeProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tv.athena.share.api.IShareService
import tv.athena.util.AppGlobals
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: SettingsActivity

    @Before
    fun setUp() {
        // As the app's start does; the Facebook SDK's background work is dropped, so nothing leaves the machine.
        FacebookSdk.setExecutor {}
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID")
        FacebookSdk.sdkInitialize(app)
        AppGlobals.context = app
        BasicConfig.getInstance().init(app)
        // Granted on the shadow app, so permission checks for INTERNET pass.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        tv.athena.c.a.a.a.a(IShareService::class.java)!!.b().a()
        HiidoInitializer.init(app)

        // A plain host activity makes the launch, so SettingsActivity is built from the exact
        // Intent that startAction sends.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SettingsActivity.startAction(host)
        activity = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * The fragment now in the content container; it throws if there is none.
     */
    private fun page() = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!

    private fun click(id: Int) {
        page().view!!.findViewById<android.view.View>(id).performClick()
        // Idling runs the fragment transaction or the posted work that the click queued, before
        // the caller looks at the page.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aboutPageShowsTheVersionAndItsEntriesOpenWhatTheyName() {
        assertEquals("Version 2.1.11", page().view!!.findViewById<TextView>(R.id.about_version).text)

        // Each entry must open a PolicyFragment with its own URL constant, and back must return to
        // the about page before the next entry is tried.
        for ((entry, url) in listOf(R.id.about_privacy to POLICY_TYPE_PRIVACY_URL, R.id.about_terms to POLICY_TYPE_TERMS_SERVICE_URL)) {
            click(entry)
            assertTrue(page() is PolicyFragment)
            assertEquals(url, page().arguments!!.getString(ARGS_KEY_POLICY_URL))
            activity.onBackPressed()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(page() is AboutFragment)
        }

        click(R.id.about_help)
        // Help starts HelpActivity instead of changing the fragment.
        assertEquals(HelpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(R.id.backBtn)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun policyPageLoadsItsUrlAndItsBackButtonLeavesIt() {
        val args = android.os.Bundle().apply { putString(ARGS_KEY_POLICY_URL, "http://127.0.0.1/policy.html") }
        // Put on the back stack as the about entries do, so the back button below returns to the
        // about page instead of finishing.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, PolicyFragment.newInstance(args))
            .addToBackStack(null).commit()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val view = page().view!!
        assertEquals(app.getString(R.string.policy_page_title), view.findViewById<TextView>(R.id.titleName).text)
        // The WebView loads exactly the URL given in the arguments.
        assertEquals("http://127.0.0.1/policy.html", shadowOf(view.findViewById<WebView>(R.id.fd_policy_fm_web_view)).lastLoadedUrl)
        click(R.id.backBtn)
        assertTrue(page() is AboutFragment)
        assertFalse(activity.isFinishing)
    }

    /** The share events Hiido got: the label, then key1, key2, key3 and key5 (the fail reason left out). */
    private fun shareEvents() = File(app.filesDir, "hiido_statis.txt").readLines().filter { it.contains("id=10201") }
        .map { it.substringAfter("label=").replace(Regex(", key4=[^,]*|key\\d=|\\.0\\b|[{},]"), "") }

    private fun shareTo(target: Int) {
        click(R.id.about_share)
        // Opens the share dialog from the about page and clicks an item by its index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(target)
    }

    @Test
    fun eachShareTargetReachesItsBackEndOrIntent() {
        shareTo(0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Item 0 wraps an Intent with no package inside the system chooser.
        assertEquals(null, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.`package`)
        for ((target, pkg) in listOf(4 to "com.whatsapp", 6 to "com.reddit.frontpage")) {
            shareTo(target)
            val send = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(pkg, send.`package`)
            // Every shared text ends with the app's store details link.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + app.packageName))
        }
        shareTo(2) // Instagram is not installed
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "jp.naver.line.android" })
        // Once that package is installed, its target starts an activity for a result.
        shareTo(5)
        assertEquals(0x110E, shadowOf(activity).nextStartedActivityForResult.requestCode)
        shareTo(3)
        assertEquals(FacebookActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // Facebook's dialog is cancelled: its result comes back to the activity and reaches the back-end.
        shareTo(1)
        // The cancelled protocol result is fed back through the activity's result path, as the
        // Facebook activity would return it.
        val dialog = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_CANCELED,
            NativeProtocol.createProtocolResultIntent(dialog.intent, null, FacebookOperationCanceledException()))

        // Every pick logs 0001 and then 0003 with the item index plus one. 0002 follows with 1 0
        // for the plain intents and with 0 300001 for the uninstalled target. The two that start
        // for a result log no 0002, except 0 300005 once the cancelled dialog's result arrives.
        assertEquals(listOf(
            "0001 1", "0003 1 1", "0002 1 1 0 1",
            "0001 1", "0003 5 1", "0002 5 1 0 1",
            "0001 1", "0003 7 1", "0002 7 1 0 1",
            "0001 1", "0003 3 1", "0002 3 0 300001 1",
            "0001 1", "0003 6 1",
            "0001 1", "0003 4 1",
            "0001 1", "0003 2 1", "0002 2 0 300005 1"), shareEvents())
    }
}
