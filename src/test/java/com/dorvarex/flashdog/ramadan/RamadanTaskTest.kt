/*
 * Checks the campaign's reports to a MockWebServer, with the real config and shared-pref
 * singletons set up. A play-time mark is sent only after markTaskStarted and is retried until a
 * reply succeeds. The other app's install is reported once, after it appears in the package
 * manager. Protocol versions are read through that app's content provider. Replies are queued in
 * order, so each request takes the next one, and io work runs on the calling thread, so every
 * request has finished when its path is read.
 */
package com.dorvarex.flashdog.ramadan

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.protocol.ProtocolVersionHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

/** The campaign's reports to the task server (a MockWebServer reached through the test-env host), and the other app's checks. */
@RunWith(RobolectricTestRunner::class)
class RamadanTaskTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    // One address per test run: the task host's addresses stay in the DNS cache of the repository, which outlives a test.
    private val loopback = ProcessHandle.current().pid().let { "127.0.${it / 250 % 250 + 1}.${it % 250 + 1}" }
    /**
     * Package name of the other app; the install check and the provider authority below both use
     * it.
     */
    private val other = "com.evvara.quaredex"

    @Before
    fun setUp() {
        server.start(InetAddress.getByName(loopback), 80)
        System.setProperty("gslb.hosts", "task-test.example=$loopback")
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        BasicConfig.getInstance().init(app)
        MultiProcessSharedPref.getInstance().init(app)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        System.clearProperty("gslb.hosts")
        server.shutdown()
    }

    /**
     * The recorded paths in order; requestCount bounds the loop, so takeRequest never waits.
     */
    private fun paths(): List<String> = (1..server.requestCount).map { server.takeRequest().path }

    @Test
    fun aMarkIsReportedOnlyAfterTheTaskStartedAndUntilItsReportSucceeds() {
        PlayTimeReporter.reportCompletion("usePlug_fd")
        // Before markTaskStarted the report sends nothing.
        assertEquals(0, server.requestCount)

        PlayTimeReporter.markTaskStarted()
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("{\"status\":200}"))
        server.enqueue(MockResponse().setBody("{\"status\":0}"))
        // The first report takes the 500 and the second the 200. The third sends nothing because
        // the mark has already succeeded, which leaves the status-0 reply for usePlug_fd3.
        repeat(3) {
            PlayTimeReporter.reportCompletion("usePlug_fd")
            shadowOf(Looper.getMainLooper()).idle()
        }
        PlayTimeReporter.reportCompletion("usePlug_fd3")
        shadowOf(Looper.getMainLooper()).idle()

        val sent = paths()
        assertEquals(3, sent.size)
        // The path carries the act, the device's hdid, the type and a sign of 32 lowercase hex
        // digits. The retry's path is the same, sign included.
        assertTrue(sent[0], sent[0].matches(Regex("/userinfo/eventReport.do\\?act=flashDog_zy_pubg&hdid=[^&]+&type=usePlug_fd&sign=[0-9a-f]{32}")))
        assertEquals(sent[0], sent[1])
        assertTrue(sent[2], sent[2].contains("&type=usePlug_fd3&"))
        assertTrue(PlayTimeReporter.isPlugEnabled())
    }

    @Test
    fun theOtherAppsInstallIsReportedOnce() {
        // Before the package is installed, the check sends nothing.
        InstallFlashDogTask.checkQuaredex()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = other
            applicationInfo = ApplicationInfo().apply { packageName = other }
        })
        server.enqueue(MockResponse().setBody("{\"status\":200}"))
        // The package is present for two checks, yet only one request is made, and only one reply
        // is queued for it.
        repeat(2) {
            InstallFlashDogTask.checkQuaredex()
            shadowOf(Looper.getMainLooper()).idle()
        }

        val sent = paths()
        assertEquals(1, sent.size)
        assertTrue(sent[0], sent[0].startsWith("/userinfo/eventReport.do?act=fdFromllb_pubg&") && sent[0].contains("&type=fdFromllb&"))
        assertTrue(InstallFlashDogTask.isInstallReported())
    }

    @Test
    fun protocolVersionsAreReadFromTheOtherAppsProvider() {
        val authority = "$other.provider.PlatformProvider"
        // With no provider for the authority, the query gives an empty result.
        assertTrue(ProtocolVersionHelper.queryProtocolVersions(app, other).isEmpty())
        shadowOf(app.packageManager).addOrUpdateProvider(ProviderInfo().apply {
            this.authority = authority
            packageName = other
            name = VersionsProvider::class.java.name
        })
        // Puts a live provider under the authority, so the content resolver reaches
        // VersionsProvider.query.
        Robolectric.buildContentProvider(VersionsProvider::class.java).create(authority)

        // The provider's rows 3, 1, 3 come back as 1 and 3: repeats are dropped and the rest
        // sorted ascending.
        assertEquals(listOf(1, 3), ProtocolVersionHelper.queryProtocolVersions(app, other).toList())
    }

    /**
     * Answers every query with one version column holding 3, 1 and 3, whatever the uri or
     * selection; the write methods change nothing.
     */
    class VersionsProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf("version")).apply { listOf(3, 1, 3).forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
