/*
 * Checks the path from a touch on one of the PUBG assist's transparent overlay windows to a tap
 * sent back to the game through the accessibility service. setUp enables and connects the service
 * so that the shadow records gestures, and tearDown unbinds it. The test starts the assist, takes
 * the last two TransparentDispatchEventView windows from the shadow window manager, and feeds each
 * one a down and up pair. It then expects a ScreenshotStateEvent with interval 800 and one gesture
 * at exactly the touched screen point. It also expects the window to stay untouchable until that
 * gesture's callback reports an end.
 */
package com.fb.gameassist.pubgmobile.view

import android.content.ComponentName
import android.content.Context
import android.graphics.RectF
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.accessibility.GameAssistAccessibilityService
import com.fb.gameassist.event.ScreenshotStateEvent
import com.fb.gameassist.pubgmobile.GAME_SCREEN
import com.fb.gameassist.pubgmobile.app
import com.fb.gameassist.pubgmobile.idle
import com.fb.gameassist.pubgmobile.shown
import com.fb.gameassist.pubgmobile.startPubgAssist
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GAME_SCREEN)
class TransparentDispatchEventViewTest {
    private lateinit var service: GameAssistAccessibilityService

    @Before
    fun setUp() {
        // High-performance mode: the user turned the app's accessibility service on and Android connected it.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(app, GameAssistAccessibilityService::class.java).flattenToString())
        service = Robolectric.setupService(GameAssistAccessibilityService::class.java)
        // Lets the shadow service accept dispatched gestures so that they are recorded in
        // gesturesDispatched.
        shadowOf(service).setCanDispatchGestures(true)
        // Called by reflection because onServiceConnected is protected in AccessibilityService.
        ReflectionHelpers.callInstanceMethod<Any>(service, "onServiceConnected")
    }

    @After
    fun tearDown() {
        service.onUnbind(null)
    }

    /**
     * A window counts as touchable only while FLAG_NOT_TOUCHABLE (0x10) is clear: flags 0x18 leave
     * 0x10 after the mask and so give false.
     */
    private fun touchable(window: View) =
        (window.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0

    @Test
    fun aTapOnTheSmallMapOrTheBackpackRunsTheAssistAndIsPassedOnToTheGame() {
        val intervals = mutableListOf<Long>()
        // Records the interval of every ScreenshotStateEvent; the list is cleared before each
        // window's tap, so each assertion sees only the events from that tap.
        RxBus.getInstance().register(ScreenshotStateEvent::class.java).subscribe { intervals += it.interval }
        startPubgAssist()
        // The small map's window, then the backpack's.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views
            .filterIsInstance<TransparentDispatchEventView>().takeLast(2)

        windows.forEachIndexed { i, window ->
            assertTrue(window.shown() && touchable(window))
            val params = window.layoutParams as WindowManager.LayoutParams
            // A point 10 right of and 20 below the window's origin: a window at (100, 50) gives
            // the screen point (110, 70).
            val x = params.x + 10f
            val y = params.y + 20f
            intervals.clear()
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                // On the screen at (x, y), in the window at its own offset.
                val event = MotionEvent.obtain(0, 0, it, x, y, 0)
                // obtain takes screen coordinates; shifting by the window offset gives the child
                // the window-local (10, 20) that a real window would deliver, while the gesture
                // checked below must still land at the screen point.
                event.offsetLocation(-params.x.toFloat(), -params.y.toFloat())
                window.getChildAt(0).dispatchTouchEvent(event)
            }
            // Runs the main-looper work the touch queued, so the event post and the gesture
            // dispatch happen before the checks.
            idle()

            // The assist's handling: capture restarts at the high-performance rate.
            assertEquals(listOf(800L), intervals)
            // One tap at the touched point reaches the game; touches pass through until it ends.
            val gestures = shadowOf(service).gesturesDispatched
            // gesturesDispatched keeps every gesture since setUp, so the second window sees two.
            assertEquals(i + 1, gestures.size)
            val stroke = gestures.last().description().getStroke(0)
            // A tap is a single-point stroke, so its path bounds collapse to the zero-size
            // rectangle at (x, y).
            assertEquals(RectF(x, y, x, y), RectF().also { stroke.path.computeBounds(it, true) })
            assertFalse(touchable(window))
            // The first window's gesture completes and the second's is cancelled, so both endings
            // are shown to make the window touchable again.
            if (i == 0) gestures.last().callback().onCompleted(gestures.last().description())
            else gestures.last().callback().onCancelled(gestures.last().description())
            assertTrue(touchable(window))
        }
    }
}
