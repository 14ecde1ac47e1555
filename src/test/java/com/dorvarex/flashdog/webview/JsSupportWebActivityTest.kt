/*
 * Builds JsSupportWebActivity from the Intent that WebViewLauncher starts, then checks how its
 * WebViewFragment handles titles, links, back presses and the page's bridge calls. A test calls
 * the bridge object registered on the shadow WebView just as page script would. It takes the
 * synchronous JSON reply, then reads the callback the app evaluates in the page. Modules must be
 * in JsApiRegistry before the screen opens. setNavBarConfig holds the title bar and back key until
 * the next page load completes. The launch feature value decides whether the bridge, JavaScript
 * and pull-to-refresh are on.
 */
package com.dorvarex.flashdog.webview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.hiido.impl.HiidoImpl
import com.dorvarex.flashdog.jsapi.DeviceModule
import com.dorvarex.flashdog.jsapi.PlatformModule
import com.dorvarex.flashdog.utils.GuidProvider
import com.dorvarex.flashdog.webview.api.JsApiRegistry
import com.dorvarex.flashdog.webview.api.WebViewConfig
import com.dorvarex.flashdog.webview.fragment.WebViewFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsSupportWebActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val url = "https://example.com/events"

    /** Starts the screen from the Intent that the launcher hands to Android. */
    private fun open(launch: () -> Unit = { WebViewLauncher.launch(app, url) }): JsSupportWebActivity {
        launch()
        // The launcher starts from the app context, so the Intent is taken from the app's shadow
        // and built into a real activity.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(JsSupportWebActivity::class.java, intent).setup().get()
        // Idling lets the fragment's posted setup and first load run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The activity adds the fragment under this tag.
     */
    private fun fragment(a: JsSupportWebActivity) =
        a.supportFragmentManager.findFragmentByTag("web_content") as WebViewFragment

    private fun web(a: JsSupportWebActivity): WebView = fragment(a).webView

    /** The page's call, as the WebView makes it on the bridge object the page sees. */
    private fun call(a: JsSupportWebActivity, module: String, method: String, param: String, cb: String): String {
        // The shadow returns the object registered under the interface name, so invoke runs as the
        // page's call would. Idling then delivers any callback posted to the main thread.
        val bridge = shadowOf(web(a)).getJavascriptInterface(WebViewFragment.JS_INTERFACE_NAME) as WebViewFragment.JsBridge
        val result = bridge.invoke(module, method, param, cb)
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    /** The last text the app handed to the page's script. */
    private fun toPage(a: JsSupportWebActivity): String? {
        shadowOf(Looper.getMainLooper()).idle()
        // Only the latest script is kept, so each check has to follow the call it tests.
        return shadowOf(web(a)).lastEvaluatedJavascript
    }

    private fun title(a: JsSupportWebActivity) = a.findViewById<TextView>(R.id.web_title_text).text.toString()

    /**
     * The divider's parent is the whole title bar, whose visibility the nav config changes.
     */
    private fun titleBar(a: JsSupportWebActivity) = a.findViewById<View>(R.id.web_title_divider).parent as View

    private fun rightButtons(a: JsSupportWebActivity) = a.findViewById<ViewGroup>(R.id.web_title_right)

    @Test
    fun launcherOpensPageWithTitleForeignSchemeAndHistoryBack() {
        WebViewConfig.setUserAgentSuffix("flashdog/2.1.11")
        val a = open()
        val web = web(a)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The suffix set in WebViewConfig is added after a space to the WebView's default user
        // agent.
        assertTrue(web.settings.userAgentString.endsWith(" flashdog/2.1.11"))

        shadowOf(web).webChromeClient.onReceivedTitle(web, "Weekly events")
        assertEquals("Weekly events", title(a))

        val market = "market://details?id=com.tencent.ig"
        // A resolvable activity is registered for the market link, so the client can hand the link
        // to Android.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(market)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        // A foreign scheme that some app handles is taken out of the WebView and started as
        // ACTION_VIEW. An https link returns false and loads in the page.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, market))
        val started = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(market, started.dataString)
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://example.com/next"))

        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).pushEntryToHistory("https://example.com/next")
        // With two history entries, back goes back in the WebView and the screen stays open.
        a.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(a.isFinishing)
    }

    @Test
    fun pageCallsDeviceAndPlatformModulesThroughTheBridge() {
        // What MainApplication sets up before any page runs.
        BasicConfig.getInstance().init(app)
        MultiProcessSharedPref.getInstance().init(app)
        // Modules are registered before the screen opens, so the bridge can find them by name.
        JsApiRegistry.register(PlatformModule())
        JsApiRegistry.register(DeviceModule())
        val a = open()
        val hdid = HiidoImpl.getHdid()
        // The reply is a JSON envelope with code 0, an empty msg and the data. The same JSON, in
        // single quotes, is passed to the named callback.
        assertEquals("{\"code\":0,\"msg\":\"\",\"data\":\"$hdid\"}", call(a, "device", "hdid", "", "onHdid"))
        assertEquals("onHdid('{\"code\":0,\"msg\":\"\",\"data\":\"$hdid\"}')", toPage(a))
        call(a, "device", "deviceInfo", "", "onInfo")
        // The callback's argument is the JSON between onInfo(' and ').
        val info = JSONObject(toPage(a)!!.removePrefix("onInfo('").removeSuffix("')"))
        assertEquals("android", info.getString("os"))
        assertEquals("2.1.11", info.getString("appVersion"))
        assertEquals(hdid, info.getString("hdid"))
        assertEquals(GuidProvider.getGuid(), info.getString("guid"))

        // A call with no result still returns code and msg, without a data field.
        assertEquals("{\"code\":0,\"msg\":\"\"}", call(a, "platform", "setTitle", "Rewards", ""))
        assertEquals("Rewards", title(a))

        call(a, "platform", "setPullToRefresh", "false", "")
        // The fragment's root view is the SwipeRefreshLayout, so false turns pull-to-refresh off.
        assertFalse((fragment(a).view as SwipeRefreshLayout).isEnabled)

        call(a, "platform", "setRightItems", "{\"rightItems\":[{\"title\":\"Share\"},{\"title\":\"Rules\"}]}", "onRight")
        // One TextView per rightItems entry, in order; clicking one sends that entry's JSON to the
        // callback.
        assertEquals(2, rightButtons(a).childCount)
        val share = rightButtons(a).getChildAt(0) as TextView
        assertEquals("Share", share.text.toString())
        share.performClick()
        assertEquals("onRight('{\"title\":\"Share\"}')", toPage(a))
    }

    @Test
    fun navBarConfigFromPageSetsTitleBackButtonsAndBackKey() {
        JsApiRegistry.register(PlatformModule())
        val a = open()
        // One config sets the title, a left item with id 3 and enabled as the string false, a
        // right item, and an id for Android's back key; all of them answer through nav.
        call(a, "platform", "setNavBarConfig", "{\"title\":{\"title\":\"Bag\"},\"leftItem\":{\"enabled\":\"false\",\"id\":3}," +
                "\"rightItem\":{\"title\":\"Help\"},\"androidBackBtn\":{\"id\":7}}", "nav")
        assertEquals("Bag", title(a))
        val back = a.findViewById<View>(R.id.web_title_back)
        assertFalse(back.isEnabled)
        // performClick calls the listener even on a disabled view, so the left item's id still
        // reaches the page.
        back.performClick()
        assertEquals("nav('{\"id\":3}')", toPage(a))
        (rightButtons(a).getChildAt(0) as TextView).performClick()
        assertEquals("nav('{\"title\":\"Help\"}')", toPage(a))

        shadowOf(web(a)).setCanGoBack(true)
        // With an androidBackBtn id, the back key goes to the page. onKeyDown returns false, nav
        // gets id 7, and the WebView does not go back even though it could.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("nav('{\"id\":7}')", toPage(a))
        assertEquals(0, shadowOf(web(a)).goBackInvocations)

        call(a, "platform", "setNavBarConfig", "{\"leftItem\":{\"hidden\":true}}", "nav")
        // A hidden left item hides the whole title bar.
        assertEquals(View.GONE, titleBar(a).visibility)
        // A new page gives the bar and the back key back to the app.
        shadowOf(web(a)).performSuccessfulPageLoadClientCallbacks()
        // After this load's client callbacks, the bar shows again, the back button is enabled, and
        // the back key goes back in the WebView.
        web(a).loadUrl("https://example.com/next")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, titleBar(a).visibility)
        assertTrue(back.isEnabled)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(web(a)).goBackInvocations)
    }

    @Test
    fun urlTitleUnknownCallsAndFeatureFlags() {
        JsApiRegistry.register(PlatformModule())
        val a = open()
        val web = web(a)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Shop")
        // A title that is a URL is ignored, so the earlier title stays.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "https://example.com/shop")
        assertEquals("Shop", title(a))

        val failed = "{\"code\":-1,\"msg\":\"\",\"data\":\"\"}"
        // An unknown module or method gives code -1 with empty msg and data, and changes nothing.
        assertEquals(failed, call(a, "nosuch", "setTitle", "x", "cb"))
        assertEquals(failed, call(a, "platform", "nosuch", "x", "cb"))
        assertEquals("Shop", title(a))
        // With the default launch, JavaScript and pull-to-refresh are on.
        assertTrue(web.settings.javaScriptEnabled)
        assertTrue((fragment(a).view as SwipeRefreshLayout).isEnabled)

        // No back history: back closes the screen.
        a.onBackPressed()
        assertTrue(a.isFinishing)

        // Opened to refresh its caller on return: the title's back closes it with RESULT_OK.
        val refresh = open { WebViewLauncher.launch(app, url); shadowOf(app).peekNextStartedActivity().putExtra("return_refresh", 1) }
        // peekNextStartedActivity leaves the launcher's Intent queued, so the return_refresh extra
        // is on the Intent that open builds from. The title's back button then finishes with
        // RESULT_OK.
        refresh.findViewById<View>(R.id.web_title_back).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(refresh).resultCode)

        // A feature value of 0 leaves out the bridge, JavaScript and pull-to-refresh that the
        // default launch turns on.
        val plain = open { WebViewLauncher.launchWithFeature(app, url, 0, true) }
        assertNull(shadowOf(web(plain)).getJavascriptInterface(WebViewFragment.JS_INTERFACE_NAME))
        assertFalse(web(plain).settings.javaScriptEnabled)
        assertFalse((fragment(plain).view as SwipeRefreshLayout).isEnabled)
    }
}
