/*
 * Tests the graphics settings screen end to end: the profile it loads, the UserCustom.ini it
 * writes on external storage, and which choices survive. Spinners are driven by position, and
 * profiles come from a MockWebServer reached through the JVM HTTP proxy. A shared dispatcher
 * returns whatever reply currently holds, so a test can swap the server's answer between steps.
 * Written files are checked by reading them back through INIConfig and the readers in Constants.
 */
package com.dorvarex.flashdog.apptype

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Environment
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.Constants
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.utils.INIConfig
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GfxActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Starts as a 500, so the first load finds no server profile.
     */
    private var reply = MockResponse().setResponseCode(500)
    private val section = "UserCustom DeviceProfile"
    /**
     * The lines are joined with a backslash followed by n rather than a real newline so the string
     * can sit inside a JSON string; once the JSON is parsed, the profile's lines are separate
     * again.
     */
    private val profile = listOf("r.MobileContentScaleFactor=1.5", "r.PUBGDeviceFPSLow=60", "r.PUBGDeviceFPSMid=60",
            "r.PUBGDeviceFPSHigh=60", "r.PUBGDeviceFPSHDR=60", "r.UserHDRSetting=5", "r.BloomQuality=2",
            "r.UserMSAASetting=1", "r.MobileMSAA=4", "r.ShadowQuality=0", "r.Shadow.MaxCSMResolution=4",
            "r.Shadow.CSM.MaxMobileCascades=2", "r.Shadow.DistanceScale=0", "r.Mobile.DynamicObjectShadow=0",
            "r.UserShadowSwitch=0").joinToString("\\n", "[$section]\\n") { "+CVars=$it" }

    @Before
    fun setUp() {
        // As MainApplication does at start; the test env (the default of a debuggable build) picks the test host,
        // which the JVM's proxy setting sends to the MockWebServer.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        BasicConfig.getInstance().init(app)
        MultiProcessSharedPref.getInstance().init(app)
        MultiProcessSharedPref.getInstance().putBoolean("http_test_env", true)
        // The assists are switched off so the chosen resolution is written as chosen; one test
        // switches one back on.
        PubgSharePrefManager.getInstance(app).apply {
            setPubgSightSwitch(false)
            setWeaponDetailSwitch(false)
            setPubgResourceMapSwitch(false)
        }
        ConfigShare.saveSetting(app, 0)
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = reply
        })
        server.start()
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
        // Unlike the value tearDown restores, this list leaves out hosts ending in .example, so
        // the test API host goes through the proxy while localhost stays direct.
        System.setProperty("http.nonProxyHosts", "localhost|127.*")
    }

    @After
    fun tearDown() {
        System.setProperty("http.proxyHost", "127.0.0.1") // back to the closed port the build sets
        System.setProperty("http.proxyPort", "9")
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]|*.example")
        server.shutdown()
    }

    /**
     * Where the game keeps a package's user config, under the emulated external storage.
     */
    private fun userCustom(pkg: String) = File(Environment.getExternalStorageDirectory(),
            "Android/data/$pkg/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/UserCustom.ini")

    private fun open(): GfxActivity {
        val activity = Robolectric.buildActivity(GfxActivity::class.java).setup().get()
        waitForProfile(activity)
        return activity
    }

    /**
     * An enabled apply button marks a loaded profile; real time passes between looper idles, so a
     * load finished on another thread can post its result, for up to ten seconds.
     */
    private fun waitForProfile(activity: GfxActivity) {
        val apply = activity.findViewById<Button>(R.id.gfx_apply)
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        } while (!apply.isEnabled && System.currentTimeMillis() < deadline)
        // Fails here rather than continuing with a screen that is still loading.
        assertTrue(apply.isEnabled)
    }

    private fun selectVariant(activity: GfxActivity, type: Constants.AppType) {
        // Assumes the spinner lists variants in AppType's declaration order.
        activity.findViewById<Spinner>(R.id.gfx_variant_spinner).setSelection(type.ordinal)
        waitForProfile(activity)
    }

    /**
     * The order matters, because apply's choices and readBack's values follow this list.
     */
    private val settings = listOf(R.id.gfx_resolution_spinner, R.id.gfx_graphics_spinner, R.id.gfx_fps_spinner,
            R.id.gfx_style_spinner, R.id.gfx_light_effects_spinner, R.id.gfx_anti_aliasing_spinner,
            R.id.gfx_shadows_spinner)

    /** Spinner positions of resolution, FPS, style, light effects, anti-aliasing and shadows: what a profile shows. */
    private fun shown(activity: GfxActivity) = settings.minus(R.id.gfx_graphics_spinner)
            .map { activity.findViewById<Spinner>(it).selectedItemPosition }

    /** Chooses resolution, graphics, FPS, style, light effects, anti-aliasing and shadows, then applies. */
    private fun apply(activity: GfxActivity, vararg choice: Int) {
        // choice needs at least seven values, one per spinner in settings order.
        settings.forEachIndexed { i, id -> activity.findViewById<Spinner>(id).setSelection(choice[i]) }
        activity.findViewById<Button>(R.id.gfx_apply).performClick()
        // Idling runs whatever the click queued on the main thread before the caller reads the
        // file.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user section read back by Constants' readers, in the order of apply's choices (graphics: its quality). */
    private fun readBack(file: File): List<Any?> {
        val ini = INIConfig(file)
        // The quality comes back as the raw string, so expectations put "2" or "0" in that place;
        // the shadow switch becomes 1 or 0 to match a spinner position.
        return listOf(Constants.Resolution.getResolutionScale(ini), ini.getValue(section, "r.UserQualitySetting"),
                Constants.FPS.getFpsLevel(ini), Constants.Style.getHdrStyle(ini),
                Constants.LightEffects.getBloomQuality(ini), Constants.AntiAliasing.getAntiAliasingMode(ini),
                if (Constants.Shadows.isShadowEnabled(ini)) 1 else 0)
    }

    @Test
    fun choosingAVariantCreatesThatGamesUserCustomIni() {
        val activity = open()
        // Opening alone writes the com.tencent.ig file, and the KR file appears only after
        // choosing that variant.
        assertTrue(userCustom("com.tencent.ig").isFile)
        assertFalse(userCustom("com.pubg.krmobile").exists())
        selectVariant(activity, Constants.AppType.TYPE_KR)
        assertTrue(userCustom("com.pubg.krmobile").isFile)
    }

    @Test
    fun aVariantWhoseFileOpensIsWrittenAfterOneWhoseFileCouldNotBeMade() {
        // A plain file stands where the first game's data folder goes, so its UserCustom.ini can't be made.
        File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.ig").apply { parentFile.mkdirs(); writeText("") }
        val activity = open()
        selectVariant(activity, Constants.AppType.TYPE_KR)
        apply(activity, 4, 4, 2, 4, 2, 2, 0)
        // Graphics position 4 reads back as quality "2", and the other positions read back as
        // chosen.
        assertEquals(listOf(4, "2", 2, 4, 2, 2, 0), readBack(userCustom("com.pubg.krmobile")))
    }

    @Test
    fun theProfileComesFromTheServerElseItsCachedCopyElseTheAsset() {
        val activity = open()
        // Nothing fetched or cached yet: the asset's profile, 1280x720, 30 FPS, classic, light effects off, no
        // anti-aliasing, shadows on.
        assertEquals(listOf(1, 0, 0, 0, 0, 1), shown(activity))

        // From here on, the server answers with the profile inside a JSON body with status 0.
        reply = MockResponse().setBody("{\"status\":0,\"message\":\"\",\"data\":\"$profile\"}")
        selectVariant(activity, Constants.AppType.TYPE_CN)
        // There are two requests so far: the one from opening, which got the 500, and the one for
        // CN.
        assertEquals(2, server.requestCount)
        // Discards the request made on opening, so the next take is the CN one.
        server.takeRequest()
        // A proxied request line carries the full URL, which shows that the test host was used.
        assertTrue(server.takeRequest().requestLine.startsWith("GET http://api-test.service.example/gfx/recommendConfig?"))
        // 1920x1080, 60 FPS, movie, medium light effects, 4x anti-aliasing, shadows off.
        assertEquals(listOf(4, 2, 4, 2, 2, 0), shown(activity))

        reply = MockResponse().setResponseCode(500)
        // With the server failing again, KR still shows the profile fetched for CN, so a fetched
        // profile is kept for later loads.
        selectVariant(activity, Constants.AppType.TYPE_KR)
        assertEquals(listOf(4, 2, 4, 2, 2, 0), shown(activity))
    }

    @Test
    fun applyWritesEachChoiceIntoTheUserSectionAndKeepsTheFilesOtherLines() {
        val file = userCustom("com.tencent.ig")
        file.parentFile.mkdirs()
        // The file starts with a comment line, a backup section and a stale user-section line, so
        // the test can see what apply keeps.
        file.writeText("; written by the game\n[BackUp DeviceProfile]\n+CVars=r.PUBGLDR=1\n+CVars=r.Other=7\n\n" +
                "[$section]\n+CVars=r.Stale=1\n")
        val activity = open()
        apply(activity, 4, 4, 2, 4, 2, 2, 0)
        assertEquals(listOf(4, "2", 2, 4, 2, 2, 0), readBack(file))
        // After applying, the user section holds the backup section's r.Other but no longer its
        // own r.Stale, while the leading comment and the backup section stay.
        val ini = INIConfig(file)
        assertEquals("7", ini.getValue(section, "r.Other"))
        assertEquals(null, ini.getValue(section, "r.Stale"))
        assertEquals("7", ini.getValue("BackUp DeviceProfile", "r.Other"))
        assertTrue(file.readText().startsWith("; written by the game\n"))

        // The opposite extremes: graphics position 0 reads back as "0", and the other positions
        // read back as chosen.
        apply(activity, 0, 0, 0, 1, 1, 1, 1)
        assertEquals(listOf(0, "0", 0, 1, 1, 1, 1), readBack(file))

        // With a PUBG assist on, the chosen resolution gives way to 1280x720.
        PubgSharePrefManager.getInstance(app).setPubgSightSwitch(true)
        apply(activity, 4, 4, 2, 4, 2, 2, 0)
        assertEquals(1, readBack(file)[0])
    }

    @Test
    fun keptChoicesAreWrittenAgainUntilTheRecommendedProfileIsChosen() {
        // The first screen's choices are kept, and the next screen shows them even after the file
        // is deleted.
        apply(open(), 5, 6, 1, 2, 3, 1, 1)
        val file = userCustom("com.tencent.ig")
        file.delete()

        val activity = open()
        assertEquals(listOf(5, 1, 2, 3, 1, 1), shown(activity))
        // Applying without touching the spinners writes the kept choices again, and graphics
        // position 6 also reads back as "2".
        activity.findViewById<Button>(R.id.gfx_apply).performClick()
        assertEquals(listOf(5, "2", 1, 2, 3, 1, 1), readBack(file))

        // Ticking the recommended box before applying ends the keeping of earlier choices.
        activity.findViewById<CheckBox>(R.id.gfx_recommended).isChecked = true
        apply(activity, 0, 0, 0, 0, 0, 0, 0)
        // The file now holds the loaded profile, which a new screen shows instead of the kept choices.
        assertEquals(shown(open()), readBack(file).filterIndexed { i, _ -> i != 1 })
    }
}
