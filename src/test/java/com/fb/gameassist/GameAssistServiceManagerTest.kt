/*
 * Checks, under Robolectric, how the manager drives the capture task's schedule. nextCapture idles
 * the main looper and then the capture task's own looper, and only then reads how far off the
 * task's next run is. That way each assertion sees the schedule after every posted event has been
 * handled. The first test changes the schedule with ScreenshotStateEvent and
 * WindowStateChangedEvent posts on the RxBus. The second test hands a consent result straight to
 * ScreenShotManager.
 */
package com.fb.gameassist

import android.app.Activity
import android.content.Intent
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.event.ScreenshotStateEvent
import com.fb.gameassist.event.WindowStateChangedEvent
import com.fb.gameassist.screenshot.ScreenShotManager
import com.fb.gameassist.screenshot.ScreenShotTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameAssistServiceManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The capture task's next run, in ms from now; -1 when none is due (paused). */
    private fun nextCapture(): Long {
        val capture = shadowOf(Looper.getMainLooper()).run { idle(); shadowOf(ScreenShotTask.getInstance(app).looper) }
        capture.idle()
        val next = capture.nextScheduledTaskTime
        // Robolectric reports a zero Duration when the looper has nothing queued. Otherwise the
        // run's uptime minus the current uptime gives the delay, for example 800 right after the
        // assist starts.
        return if (next == Duration.ZERO) -1 else next.toMillis() - SystemClock.uptimeMillis()
    }

    @Test
    fun theCaptureFollowsTheIntervalAndStopsTheAssistAsksFor() {
        resetGameAssistSingletons()
        useAssist(app, "com.tencent.ig", RecordingAssist())
        val manager = GameAssistServiceManager.getInstance(app)
        manager.startAssistGame("com.tencent.ig")
        // 800 ms is the interval the capture runs at before any event changes it.
        assertEquals(800, nextCapture())

        RxBus.getInstance().post(ScreenshotStateEvent(true, true, 300))
        assertEquals(300, nextCapture())

        // A stop that must not resume holds when the game comes back.
        RxBus.getInstance().post(ScreenshotStateEvent(false, false, -1))
        assertEquals(-1, nextCapture())
        RxBus.getInstance().post(WindowStateChangedEvent("com.tencent.ig"))
        assertEquals(-1, nextCapture())

        // A start event with an interval of -1 keeps the last interval set, so the 300 from before
        // comes back.
        RxBus.getInstance().post(ScreenshotStateEvent(true, true, -1))
        assertEquals(300, nextCapture())
    }

    /**
     * The consent carries a projection token as the system's does; the host, as a device from API 34,
     * refuses the capture display to a projection with no callback.
     */
    @Test
    fun aConsentWhoseCaptureDisplayFailsIsNotReportedAsAllowed() {
        resetGameAssistSingletons()
        // Every method of this proxy returns null.
        val token = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaProjection::class.java)) { _, _, _ -> null }
        // attachInterface makes queryLocalInterface on the binder hand back the proxy, so code
        // reading the extra gets an IMediaProjection without a remote process.
        val binder = Binder().apply { attachInterface(token as IMediaProjection, IMediaProjection::class.java.name) }
        // The binder travels under the same extra key that MediaProjectionManager reads a
        // projection from.
        val consent = Intent().putExtras(Bundle().apply { putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder) })
        ScreenShotManager.getInstance(app).mediaProjectionPermissionResult(Activity.RESULT_OK, consent)
        assertFalse(ScreenShotManager.getInstance(app).isMediaProjectionPermissionAllowed())
    }
}
