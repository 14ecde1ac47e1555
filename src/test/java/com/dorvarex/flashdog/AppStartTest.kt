/*
 * A single test checks that creating the manifest's Application already set up the shared
 * singletons, then runs AppStart and checks which screens appear, which depends on the storage
 * answer.
 */
package com.dorvarex.flashdog

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.webview.api.JsApiRegistry
import com.dorvarex.flashdog.webview.api.WebViewConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import tv.athena.crash.api.CrashService
import tv.athena.crash.api.ICrashService
import tv.athena.util.AppGlobals
import java.io.File

/**
 * The README's start command: `mvn -B test -Dtest=AppStartTest` (add `-Dstart.storage=deny` to refuse the storage
 * permission). The PNGs of the screens go to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun theAppStartsFromItsManifestToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        // BasicConfig and AppGlobals must both hold the Application itself, not some other
        // context.
        assertEquals(app, BasicConfig.getInstance().appContext)
        assertEquals(app, AppGlobals.context)
        MultiProcessSharedPref.getInstance().putString("start", "ok")
        // Start-up must already have written this file into the app's files folder.
        assertTrue(File(app.filesDir, "hiido_statis.txt").readText().contains("start appId="))
        val crash = tv.athena.c.a.a.a.a(ICrashService::class.java) as CrashService
        // The crash extra info must carry the same process name that AppGlobals holds.
        assertEquals(AppGlobals.processName, crash.extraInfo["<br/>ProcessName"])
        assertNotNull(JsApiRegistry.getModule("device"))
        assertNotNull(JsApiRegistry.getModule("platform"))
        assertEquals("flashdog/2.1.11", WebViewConfig.getUserAgentSuffix())

        // Any value other than deny keeps the default of allowing.
        val allow = System.getProperty("start.storage") != "deny"
        val shown = AppStart.run(allow).map { it.javaClass.simpleName }
        // Granting leads from the home screen to the game detail screen, while refusing ends on
        // the toast screen.
        assertEquals(listOf("HomeActivity", if (allow) "GameDetailActivity" else "ToastTransparentActivity"), shown)
    }
}
