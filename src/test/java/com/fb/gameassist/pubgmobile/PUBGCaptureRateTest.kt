/*
 * Checks what the assist posts on the RxBus. The test subscribes to lifecycle and screenshot state
 * events before starting the assist, and records each state as start flag, resume flag and
 * interval. It then moves the game screen through frames and setting switches. The second test
 * reaches the assist object through the manager's map. It checks the assist's preview window and
 * that stopping disposes the work the assist holds.
 */
package com.fb.gameassist.pubgmobile

import android.view.View
import android.widget.CheckBox
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.R
import com.fb.gameassist.GameAssistServiceManager
import com.fb.gameassist.event.GameLifecycle
import com.fb.gameassist.event.PubgAssistLifecycleChangedEvent
import com.fb.gameassist.event.ScreenshotStateEvent
import com.fb.gameassist.pubgmobile.view.PUBGSettingView
import com.fb.gameassist.repository.PUBGDataFactory
import com.fb.gameassist.widget.FloatingBallView
import com.fb.gameassist.widget.RecognizeAreaView
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GAME_SCREEN)
class PUBGCaptureRateTest {

    @Test
    fun theAssistPostsItsLifecycleAndTheCaptureRateItsSwitchesAndRecognitionsNeed() {
        val lifecycle = mutableListOf<GameLifecycle>()
        val states = mutableListOf<String>()
        // The subscriptions are made before startPubgAssist. RxBus is not among the singletons the
        // reset clears, so these subscriptions see the start.
        RxBus.getInstance().register(PubgAssistLifecycleChangedEvent::class.java).subscribe { lifecycle += it.lifecycle }
        RxBus.getInstance().register(ScreenshotStateEvent::class.java)
            .subscribe { states += "${it.isStart} ${it.shouldResume()} ${it.interval}" }
        startPubgAssist()
        assertEquals(listOf(GameLifecycle.STARTED, GameLifecycle.RESUMED), lifecycle)

        // The map is open: capture runs faster; closed, slower.
        capture(frame(PUBGDataFactory.PUBG_MAP_SCROLL_ICON_PARAM, PUBGDataFactory.PUBG_MAP_SCROLL_BLACK_ICON_PARAM,
            PUBGDataFactory.PUBG_MAP_POINT_ICON_PARAM, PUBGDataFactory.ISLAND_MAP_ICON_PARAM))
        // With the map's icons on screen the interval is 800 ms; an empty frame sets it back to
        // 2200.
        assertEquals("true true 800", states.last())
        capture(frame())
        assertEquals("true true 2200", states.last())

        // With the resource map and weapon detail both off, capture stops.
        window<FloatingBallView>()!!.performClick()
        val panel = window<PUBGSettingView>()!!
        panel.findViewById<CheckBox>(R.id.resourceMap_check).performClick()
        // Capture still runs for weapon detail, so the state is unchanged.
        assertEquals("true true 2200", states.last())
        panel.findViewById<CheckBox>(R.id.weaponDetailCheckbox).performClick()
        // With both switches off, capture stops and is not to resume when the game returns.
        assertEquals("false false -1", states.last())
        panel.findViewById<View>(R.id.closeBtn).performClick()
    }

    @Test
    fun thePreviewLeavesWithTheGameAndAStoppedAssistEndsItsWork() {
        startPubgAssist()
        val manager = GameAssistServiceManager.getInstance(app)
        // The map holds the assist under the game package; the cast needs it to be a
        // PUBGGameAssistService.
        val assist = GameAssistServiceManager::class.java.getDeclaredField("gameAssistServiceMap")
            .apply { isAccessible = true }.get(manager).let { (it as Map<*, *>)["com.tencent.ig"] as PUBGGameAssistService }
        // Handing a frame to the recognition callback directly shows the recognised-area preview.
        assist.recognizeBitmapCallBack(frame())
        val preview = window<RecognizeAreaView>()
        assertTrue(preview.shown())
        assist.onPause()
        assertFalse(preview.shown())
        assist.onResume()
        assertTrue(preview.shown())

        // This subscription never completes on its own, so only the assist can dispose it.
        val work = Observable.never<Any>().subscribe()
        assist.addSubscribe(work)
        manager.stopAssist()
        // stopAssist reaches the assist and disposes what addSubscribe collected.
        assertTrue(work.isDisposed)
    }
}
