/*
 * Starts MainApplication in a process named like the assist's, then posts game lifecycle events on
 * RxBus while moving the main looper's clock. It checks the play minutes kept in the multi-process
 * MMKV store and the mark reports that reach a MockWebServer. The gslb.hosts property maps the
 * task host to this run's loopback address. io work runs on the calling thread, so every report
 * has been answered before the test reads it.
 */
package com.dorvarex.flashdog.ramadan

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process
import com.dorvarex.flashdog.MainApplication
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.event.GameLifecycle
import com.fb.gameassist.event.PubgAssistLifecycleChangedEvent
import com.tencent.mmkv.MMKV
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import tv.athena.util.AppGlobals
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** Play time counted in the assist's process from the lifecycle events the assist posts, and its marks reported. */
@RunWith(RobolectricTestRunner::class)
class PlayTimeTrackerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    // One address per test run: the task host's addresses stay in the DNS cache of the repository, which outlives a test.
    private val loopback = ProcessHandle.current().pid().let { "127.0.${it / 250 % 250 + 1}.${it % 250 + 1}" }

    @Before
    fun setUp() {
        server.start(InetAddress.getByName(loopback), 80)
        System.setProperty("gslb.hosts", "task-test.example=$loopback")
        // io-scheduled work runs synchronously here, so a report is sent and answered before the
        // next line; tearDown undoes this.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        // The app starts in the assist's process.
        AppGlobals.processName = null
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo("${app.packageName}:x", Process.myPid(), null)))
        val main = MainApplication()
        // Application.attach is hidden from the SDK, so reflection gives MainApplication the
        // Robolectric app as its base context before onCreate, as the framework would.
        ReflectionHelpers.callInstanceMethod<Any>(main, "attach", ClassParameter.from(Context::class.java, app))
        main.onCreate()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        System.clearProperty("gslb.hosts")
        server.shutdown()
    }

    /**
     * Moves the main looper's clock on by the given minutes and runs every task that falls due in
     * that span.
     */
    private fun play(minutes: Long) = ShadowLooper.idleMainLooper(minutes, TimeUnit.MINUTES)

    private fun post(lifecycle: GameLifecycle) = RxBus.getInstance().post(PubgAssistLifecycleChangedEvent(lifecycle))

    /**
     * Keeps each recorded request's type parameter in order, so a path with
     * &type=usePlug_fd3&sign=… gives usePlug_fd3; bounding by requestCount stops takeRequest from
     * waiting.
     */
    private fun types(): List<String> =
        (1..server.requestCount).map { server.takeRequest().path.substringAfter("&type=").substringBefore("&") }

    @Test
    fun playMinutesCountOnlyWhileTheGameRunsAndEachMarkIsReportedUntilItSucceeds() {
        val store = MMKV.mmkvWithID("Ramadan_PUBG", MMKV.MULTI_PROCESS_MODE)
        post(GameLifecycle.STARTED)
        play(15)
        // Before markTaskStarted the 15 played minutes add nothing.
        assertEquals(0L, store.getLong("pubg_foreground_time", 0L))

        PlayTimeReporter.markTaskStarted()
        post(GameLifecycle.STARTED)
        play(9)
        post(GameLifecycle.PAUSED)
        play(5)
        // Only the 9 minutes between STARTED and PAUSED count.
        assertEquals(TimeUnit.MINUTES.toMillis(9), store.getLong("pubg_foreground_time", 0L))

        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("{\"status\":200}"))
        server.enqueue(MockResponse().setBody("{\"status\":200}"))
        server.enqueue(MockResponse().setBody("{\"status\":200}"))
        post(GameLifecycle.RESUMED)
        play(21)
        assertEquals(TimeUnit.MINUTES.toMillis(30), store.getLong("pubg_foreground_time", 0L))
        // 9 earlier minutes plus 21 resumed make 30; the first usePlug_fd report took the 500 and
        // was sent again.
        assertEquals(listOf("usePlug_fd", "usePlug_fd", "usePlug_fd3", "usePlug_fd5"), types())
        assertFalse(PlayTimeReporter.isPlugEnabled())

        // The next minute falls on another day: the count starts again.
        store.putString("pubg_foreground_time_date", "2000-01-01")
        play(1)
        assertEquals(TimeUnit.MINUTES.toMillis(1), store.getLong("pubg_foreground_time", 0L))
        // Still 4 requests, so the new day's single minute sends nothing.
        assertEquals(4, server.requestCount)
    }
}
