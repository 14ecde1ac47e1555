/*
 * Checks the floating ball and the radar chart widgets. The ball is added to the window manager as
 * an application overlay that takes touches, and its window moves when it is dragged. It leaves on
 * remove() and comes back with its child view when shown again. RadarView must draw a data item
 * built from an int without error.
 */
package com.fb.gameassist.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.WindowManager
import com.fb.gameassist.resetGameAssistSingletons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class FloatingBallViewTest {

    @Test
    fun theBallShowsOverOtherAppsFollowsADragAndGoes() {
        resetGameAssistSingletons()
        // TYPE_APPLICATION_OVERLAY windows need the draw-over-other-apps permission, so it is
        // granted first.
        ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        val ball = FloatingBallView(app).apply { setViewPosition(10, 20) }
        ball.show()
        assertTrue(ball in windows.views)
        val params = ball.layoutParams as WindowManager.LayoutParams
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)
        // The ball is touchable, since FLAG_NOT_TOUCHABLE is clear.
        assertEquals(0, params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        val now = SystemClock.uptimeMillis()
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Starting from (10, 20), a down at (0, 0) and a move to (30, 60) are expected to leave
        // the window at (20, 40).
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30f, 60f, 0))
        assertEquals(20, params.x)
        assertEquals(40, params.y)

        ball.remove()
        assertFalse(ball in windows.views)
        // Shown again, the ball comes back with its content.
        ball.show()
        // One child after the second show, so remove() and show() leave the ball with its content,
        // not doubled.
        assertEquals(1, ball.childCount)
    }

    @Test
    fun aRadarItemWithoutAStringResourceDraws() {
        val radar = RadarView(RuntimeEnvironment.getApplication())
        // The first item is built from the int 0, and the others from strings.
        radar.dataList = listOf(RadarView.DataItem(0, 10f), RadarView.DataItem("B", 20f), RadarView.DataItem("C", 30f))
        // Layout gives the view a 300 by 300 area to draw into; the test passes if draw returns.
        radar.layout(0, 0, 300, 300)
        radar.draw(Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)))
    }
}
