/*
 * Starts AppsFlyerImpl and HiidoInitializer as the app does, with HTTP and HTTPS traffic sent
 * through a MockWebServer acting as the JVM proxy. The first test checks the stored store name,
 * the AppsFlyer properties and the start and run lines in hiido_statis.txt. It then hands
 * conversion data to the listener that init registered and expects that data in Hiido. The second
 * test writes a zip whose comment carries a channel and points sourceDir at it, so the channel
 * comes from the package file.
 */
package com.dorvarex.flashdog.hiido

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import com.dorvarex.flashdog.appsflyer.AppsFlyerImpl
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.invoke.MethodHandles
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class StatsStartTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer() // the AppsFlyer SDK's requests end here, on loopback

    @Before
    fun setUp() {
        server.start()
        // Both schemes' proxy properties name the local server, so the SDK's plain and TLS
        // requests both end on loopback.
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", "${server.port}")
        }
        BasicConfig.getInstance().init(app)
        MultiProcessSharedPref.getInstance().init(app)
    }

    @After
    fun tearDown() {
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyPort", "9") // back to the closed port the build sets
        }
        server.shutdown()
    }

    /**
     * The file is read afresh on every call, so each assertion sees every line written up to that
     * point.
     */
    private fun hiidoReports() = File(app.filesDir, "hiido_statis.txt").readLines()

    @Test
    fun statsStartAsTheAppStartsThemAndConversionDataReachesHiido() {
        AppsFlyerImpl.getInstance().init(app)
        HiidoInitializer.init(app)

        // With no channel in the package file, official is stored as the store name, and the same
        // value appears as from= in the Hiido start line.
        assertEquals("official", app.getSharedPreferences("appsflyer-data", 0).getString("INSTALL_STORE", null))
        assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY))
        assertEquals("0", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID))
        assertTrue(hiidoReports().contains(
                "start appId=YOUR_HIIDO_APP_KEY appKey=YOUR_HIIDO_APP_KEY from=official ver=2.1.11 uid=0 businessType=110"))
        assertTrue(hiidoReports().contains("run"))

        // The SDK hands conversion data to the listener that init registered.
        val listener = MethodHandles.privateLookupIn(AppsFlyerLib::class.java, MethodHandles.lookup())
                .findStaticGetter(AppsFlyerLib::class.java, "ˏॱ", AppsFlyerConversionListener::class.java).invoke()
        (listener as AppsFlyerConversionListener).onInstallConversionDataLoaded(mapOf("af_status" to "Organic"))
        // The conversion map is written to Hiido as a JSON object after the appsflyer tag.
        assertTrue(hiidoReports().contains("appsflyer {\"af_status\":\"Organic\"}"))
    }

    @Test
    fun aPackedChannelIsDecodedAndKeptAsThePreInstallName() {
        val apk = File(app.filesDir, "packed.apk")
        ZipOutputStream(apk.outputStream()).use {
            // The channel is packed in the zip comment. From xiaomiglobal11111int the test expects
            // xiaomiglobal_int to be kept.
            it.setComment("xiaomiglobal11111int")
            it.putNextEntry(ZipEntry("classes.dex"))
            it.closeEntry()
        }
        // The package file path is redirected to this zip so init reads its comment.
        app.applicationInfo.sourceDir = apk.path
        val prefs = app.getSharedPreferences("appsflyer-data", 0)
        prefs.edit().clear().commit() // a fresh install: the app's own start has kept its channel already

        AppsFlyerImpl.getInstance().init(app)

        assertEquals("xiaomiglobal_int", prefs.getString("preInstallName", null))
        // A packed channel is kept only as preInstallName, and INSTALL_STORE stays unset.
        assertFalse(prefs.contains("INSTALL_STORE"))
    }
}
