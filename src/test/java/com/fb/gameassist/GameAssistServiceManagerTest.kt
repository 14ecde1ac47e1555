package com.fb.gameassist

import android.os.Looper
import android.os.SystemClock
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.event.ScreenshotStateEvent
import com.fb.gameassist.event.WindowStateChangedEvent
import com.fb.gameassist.screenshot.ScreenShotTask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameAssistServiceManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The capture task's next run, in ms from now; -1 when none is due (paused). */
    private fun nextCapture(): Long {
        val capture = shadowOf(Looper.getMainLooper()).run { idle(); shadowOf(ScreenShotTask.getInstance(app).looper) }
        capture.idle()
        val next = capture.nextScheduledTaskTime
        return if (next == Duration.ZERO) -1 else next.toMillis() - SystemClock.uptimeMillis()
    }

    @Test
    fun theCaptureFollowsTheIntervalAndStopsTheAssistAsksFor() {
        resetGameAssistSingletons()
        useAssist(app, "com.tencent.ig", RecordingAssist())
        val manager = GameAssistServiceManager.getInstance(app)
        manager.startAssistGame("com.tencent.ig")
        assertEquals(800, nextCapture())

        RxBus.getInstance().post(ScreenshotStateEvent(true, true, 300))
        assertEquals(300, nextCapture())

        // A stop that must not resume holds when the game comes back.
        RxBus.getInstance().post(ScreenshotStateEvent(false, false, -1))
        assertEquals(-1, nextCapture())
        RxBus.getInstance().post(WindowStateChangedEvent("com.tencent.ig"))
        assertEquals(-1, nextCapture())

        RxBus.getInstance().post(ScreenshotStateEvent(true, true, -1))
        assertEquals(300, nextCapture())
    }
}
