/*
 * Drives GameDetailActivity against a MockWebServer. Its dispatcher answers the assists path with
 * assistsJson and every other path with bannersJson, or with 500 when the chosen field is null, so
 * a test changes answers by reassigning those fields. Rx schedulers are replaced with trampoline
 * so that requests finish inside the call that starts them, and the main looper is idled for
 * posted work. Helpers start the screen through its start intent, read row texts after a forced
 * layout, open a detail page and read hiido_statis.txt.
 */
package com.dorvarex.flashdog.home.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.hiido.HiidoInitializer
import com.dorvarex.flashdog.http.HttpFileCacheManager
import com.dorvarex.flashdog.utils.LaunchUtil
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import com.kyleduo.switchbutton.SwitchButton
import com.yy.permission.sdk.ui.FixManager
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.net.InetAddress
import java.time.Duration
import java.util.Random

/**
 * The main screen as HomeActivity opens it, its server answered by MockWebServer on loopback: the
 * test host (the debug build's default, setting http_test_env) resolves there through the GSLB
 * setting.
 */
@RunWith(RobolectricTestRunner::class)
class GameDetailActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Each field is read at request time, so a change takes effect on the next request without
     * restarting the server.
     */
    private var assistsJson: String? = ASSISTS
    private var bannersJson: String? = BANNERS

    @Before
    fun setUp() {
        // Set before any of the init calls below so the debuggable build's test host is chosen.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        BasicConfig.getInstance().init(app)
        MultiProcessSharedPref.getInstance().init(app)
        HiidoInitializer.init(app)
        // Clears HttpFileCacheManager's singleton by reflection, so each test gets a new instance
        // instead of one left over from an earlier test.
        HttpFileCacheManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // The trampoline runs io and computation work on the calling thread. A screen start or a
        // broadcast has therefore finished its network work before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        System.setProperty("gslb.hosts", "api-test.service-host.example=$loopback")
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Paths starting with /game/assists get the assists text. Any other path, such as
                // the banners request, gets bannersJson.
                val body = if (request.path.startsWith("/game/assists")) assistsJson else bannersJson
                // A 500 answer makes the screen fall back to its stored copy or its asset, which
                // the first test relies on.
                return if (body == null) MockResponse().setResponseCode(500) else MockResponse().setBody(body)
            }
        })
        // Port 80 is where a plain http URL without a port connects, on the address that
        // gslb.hosts maps the test host to.
        server.start(InetAddress.getByName(loopback), 80)
    }

    @After
    fun tearDown() {
        // Cleared so the mapping cannot reach tests that use their own host map.
        System.clearProperty("gslb.hosts")
        server.shutdown()
        // Resetting the plugins restores the real schedulers for other test classes in the same
        // JVM.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * GameDetailActivity.start runs on a plain activity, and the intent it fires builds the real
     * screen. The idle call then runs work posted during setup.
     */
    private fun startScreen(): GameDetailActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameDetailActivity.start(caller)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(GameDetailActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * With ms = 0, only tasks due now run; 500 also runs tasks posted with a delay of up to half a
     * second.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Forces measure and layout on a 1080 by 5000 area so every row exists as a child. Each row
     * yields its title text if that view is visible, otherwise its name text.
     */
    private fun rows(activity: GameDetailActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.game_assist_rv)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            val title = row.findViewById<TextView>(R.id.item_assist_title)
            (if (title.visibility == View.VISIBLE) title else row.findViewById<TextView>(R.id.item_assist_name)).text.toString()
        }
    }

    /**
     * rows is called only for its layout pass, so the children exist to be searched. Clicking the
     * row with the matching name then puts a PluginDetailFragment into plugin_detail_container.
     */
    private fun openDetail(activity: GameDetailActivity, name: String): PluginDetailFragment {
        rows(activity)
        val list = activity.findViewById<RecyclerView>(R.id.game_assist_rv)
        (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.item_assist_name).text == name }.performClick()
        idle(500)
        return activity.supportFragmentManager.findFragmentById(R.id.plugin_detail_container) as PluginDetailFragment
    }

    /**
     * Returns an empty string when nothing has been logged yet, so contains checks fail instead of
     * throwing.
     */
    private fun hiido() = File(app.filesDir, "hiido_statis.txt").let { if (it.exists()) it.readText() else "" }

    @Test
    fun listAndBannersComeFromTheServerElseTheCacheOrAssetUntilTheNetworkReturns() {
        var activity = startScreen()
        // From the server answer, GFX shows even though its enable is false. The Permission entry
        // is not listed in this state.
        assertEquals(listOf("Main functions", "GFX", "Other functions", "Loot Map", "Crosshair"), rows(activity))
        assertEquals(2, activity.findViewById<ViewPager>(R.id.game_banner_vp).adapter!!.count)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.game_loading).visibility)

        // Both answers now fail. The assists still match the first answer, so they come from the
        // stored copy, while the banner pager drops from two pages to one.
        assistsJson = null
        bannersJson = null
        activity = startScreen()
        assertEquals(listOf("Main functions", "GFX", "Other functions", "Loot Map", "Crosshair"), rows(activity))
        assertEquals(1, activity.findViewById<ViewPager>(R.id.game_banner_vp).adapter!!.count)

        // With the cache directory deleted as well, the list comes from the bundled default, which
        // has six rows with other names.
        File(app.cacheDir, "http_data_caches").deleteRecursively()
        activity = startScreen()
        assertEquals(listOf("Main functions", "GFX Tool", "Other functions", "Resource Map", "Sight", "Weapon Details"), rows(activity))

        // Restoring the server and sending a connectivity change makes the open screen reload.
        // Sight 2 in the list shows that the new answer was used.
        assistsJson = ASSISTS.replace("Crosshair", "Sight 2")
        bannersJson = BANNERS
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        idle()
        assertEquals(listOf("Main functions", "GFX", "Other functions", "Loot Map", "Sight 2"), rows(activity))
        assertEquals(2, activity.findViewById<ViewPager>(R.id.game_banner_vp).adapter!!.count)
    }

    @Test
    fun switchOnAsksTheOverlayGuideAndKeepsTheAnswer() {
        val activity = startScreen()
        val page = openDetail(activity, "Loot Map")
        val switch = page.view!!.findViewById<SwitchButton>(R.id.head_game_assist_sb)

        // Switching on starts the FixManager check. After report(2), the switch is back off and no
        // switch status is stored.
        switch.isChecked = true
        FixManager.getInstance(app).report(2)
        idle()
        assertFalse(switch.isChecked)
        assertFalse(PubgSharePrefManager.getInstance(app).getPubgResourceMapSwitchStatus())

        switch.isChecked = true
        // This time overlays are allowed first and report(1) follows. The switch stays on, the
        // status is stored, a Permission row appears before Loot Map, and a 10007 event names Loot
        // Map.
        ShadowSettings.setCanDrawOverlays(true)
        FixManager.getInstance(app).report(1)
        idle()
        assertTrue(PubgSharePrefManager.getInstance(app).getPubgResourceMapSwitchStatus())
        assertEquals(listOf("Main functions", "GFX", "Other functions", "Permission", "Loot Map", "Crosshair"), rows(activity))
        assertTrue(hiido().contains("id=10007 label=0001 {key1=1.0, key2=1.0, key3=Loot Map}"))
    }

    @Test
    fun rowOpensItsDetailPageAndBackClosesIt() {
        val activity = startScreen()
        val page = openDetail(activity, "Crosshair")
        val pageList = page.view!!.findViewById<RecyclerView>(R.id.pluginDetail)
        // The Crosshair page holds three detail items. Opening it logs event 10001 with label 0004
        // and the tool's name.
        assertEquals(3, pageList.adapter!!.itemCount)
        assertEquals("Crosshair", page.view!!.findViewById<TextView>(R.id.head_game_assist_tv_title).text.toString())
        assertTrue(hiido().contains("id=10001 label=0004 {key1=Crosshair}"))

        // Back must remove the detail fragment rather than finish the screen. The 500 ms idle lets
        // the removal run.
        activity.onBackPressed()
        idle(500)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.plugin_detail_container))
    }

    @Test
    fun startOpensTheInstalledPubgWithItsAssistElseTheStore() {
        val activity = startScreen()
        // LaunchUtil's hasInitPkg flag is cleared before each click. The second clear comes after
        // a package is installed, so that click sees the new package.
        LaunchUtil::class.java.getDeclaredField("hasInitPkg").apply { isAccessible = true }.setBoolean(LaunchUtil, false)
        activity.findViewById<View>(R.id.game_start_btn).performClick()
        // With no game installed, the click opens the store page for com.tencent.ig and targets
        // the com.android.vending package.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("market://details?id=com.tencent.ig"), store.data)
        assertEquals("com.android.vending", store.`package`)

        val pkg = "com.vng.pubgmobile"
        // Installs a package that has a launcher activity. The click then starts an activity for
        // result, and answering RESULT_OK lets the launch go on.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        val launcher = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        LaunchUtil::class.java.getDeclaredField("hasInitPkg").apply { isAccessible = true }.setBoolean(LaunchUtil, false)
        activity.findViewById<View>(R.id.game_start_btn).performClick()
        idle()
        val consent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, Intent())
        // After the result comes back, a 10001 label 0001 event carries the package as key10, a
        // service is started with a packageName extra, and the launcher activity is started.
        assertTrue(hiido().lines().any { it.contains("id=10001 label=0001") && it.contains("key10=$pkg") })
        // generateSequence drains the started-service queue until it returns null, so the matching
        // intent may sit anywhere in the queue.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.getStringExtra("packageName") == pkg })
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component == launcher })
    }

    @Test
    fun eachWayOutStartsTheScreenItNames() {
        val activity = startScreen()
        // Each button must start exactly one activity whose class name ends with the given screen
        // name.
        for ((button, screen) in listOf(R.id.game_gfx_btn to "GfxActivity", R.id.game_settings_btn to "SettingsActivity", R.id.game_help_btn to "HelpActivity")) {
            activity.findViewById<View>(button).performClick()
            assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith(screen))
        }
        val pager = activity.findViewById<ViewPager>(R.id.game_banner_vp)
        pager.measure(0, 0)
        // The pager is laid out by hand so that its first page exists as a child to click.
        pager.layout(0, 0, 1080, 400)
        pager.getChildAt(0).performClick()
        // The first banner's link is passed on as the yyweburl extra, and the click logs 10001
        // label 0003 with key2=0.
        assertEquals("http://127.0.0.1/page", shadowOf(app).nextStartedActivity.getStringExtra("yyweburl"))
        assertTrue(hiido().contains("id=10001 label=0003 {key2=0}"))
    }

    companion object {
        /** One address for all the tests: the repository's DNS keeps what it resolved. */
        private val loopback = "127.0.${Random().nextInt(250) + 1}.${Random().nextInt(250) + 1}"
        /**
         * Replacing Crosshair in this text is how the reload test tells a new answer from the
         * stored copy.
         */
        private const val ASSISTS = """{"status":0,"message":"ok","data":[
            {"id":"tool_gfx","name":"GFX","enable":false},
            {"id":"tool_loot","name":"Loot Map","enable":true,"checked":true},
            {"id":"tool_crosshair","name":"Crosshair","enable":true},
            {"id":"tool_accessibility","name":"Permission","enable":true}]}"""
        /**
         * Two banners, so a pager count of 2 shows that the server answer was used. The first link
         * is the one the banner click passes on.
         */
        private const val BANNERS = """{"status":0,"message":"ok","data":[
            {"type":0,"image":"","link":"http://127.0.0.1/page","title":"Intro"},
            {"type":1,"image":"","link":"","title":"Other"}]}"""
    }
}
