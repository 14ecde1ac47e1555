/*
 * Tests how the foreground checker moves the assist between resume and pause. The checker reads
 * usage events recorded on the shadow UsageStatsManager, or the screen orientation when no event
 * comes, on its own looper. The manager's callbacks then run on the main looper. setUp starts the
 * assist, so every test's call list begins with start.
 */
package com.fb.gameassist.common

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Looper
import com.fb.gameassist.GameAssistServiceManager
import com.fb.gameassist.RecordingAssist
import com.fb.gameassist.resetGameAssistSingletons
import com.fb.gameassist.useAssist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForegroundActivityCheckingTaskTest {
    private val app = RuntimeEnvironment.getApplication()
    private val assist = RecordingAssist()
    /**
     * Event timestamps start at the current wall time and step by 10 ms, so each event is later
     * than the one before.
     */
    private var time = System.currentTimeMillis()

    @Before
    fun setUp() {
        resetGameAssistSingletons()
        useAssist(app, GAME, assist)
        GameAssistServiceManager.getInstance(app).startAssistGame(GAME)
    }

    @Test
    fun theAssistResumesWithTheGameInFrontAndPausesWhenItLeaves() {
        moveToForeground(GAME)
        moveToForeground("com.android.launcher")
        // Resume follows the game's event and pause follows the launcher's; starting alone brings
        // neither.
        assertEquals(listOf("start", "resume", "pause"), assist.calls)
    }

    @Test
    fun withNoForegroundChangePortraitPausesAndLandscapeResumes() {
        RuntimeEnvironment.setQualifiers("port")
        tick()
        RuntimeEnvironment.setQualifiers("land")
        tick()
        // The qualifiers change the configuration between two checks that see no usage events.
        assertEquals(listOf("start", "pause", "resume"), assist.calls)
    }

    @Test
    fun aStoppedAssistStartsAgainWithANewChecker() {
        val checker = ForegroundActivityCheckingTask.getInstance(app)
        GameAssistServiceManager.getInstance(app).stopAssist()
        // The checker's thread ends after stopAssist; join waits up to two seconds for that to
        // happen.
        checker.join(2000)
        assertFalse(checker.isAlive)

        GameAssistServiceManager.getInstance(app).startAssistGame(GAME)
        assertNotSame(checker, ForegroundActivityCheckingTask.getInstance(app))
        moveToForeground(GAME)
        // After the restart the list holds no second start, yet the new checker still resumes the
        // assist for the game.
        assertEquals(listOf("start", "stop", "resume"), assist.calls)
    }

    private fun moveToForeground(packageName: String) {
        time += 10
        val usageStats = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // The event names the package with a class of the package plus .Main, typed
        // MOVE_TO_FOREGROUND.
        shadowOf(usageStats).addEvent(EventBuilder.buildEvent().setPackage(packageName).setClass("$packageName.Main")
            .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).setTimeStamp(time).build())
        tick()
    }

    /** One run of the checker, then the manager's callbacks on the main thread. */
    private fun tick() {
        shadowOf(ForegroundActivityCheckingTask.getInstance(app).looper).idleFor(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        private const val GAME = "com.tencent.ig"
    }
}
