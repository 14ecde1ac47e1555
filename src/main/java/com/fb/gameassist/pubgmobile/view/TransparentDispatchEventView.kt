/*
 * Covers a region with an invisible, touchable window. A touch records the raw screen point; a
 * click runs onClick and then replays a 50 ms tap at that point through the accessibility service,
 * so the game still gets the player's tap.
 */
package com.fb.gameassist.pubgmobile.view

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.Context
import android.graphics.Path
import android.view.LayoutInflater
import android.view.View
import com.fb.gameassist.accessibility.GameAssistAccessibilityService
import com.fb.gameassist.model.ImageLayoutParams
import com.fb.gameassist.widget.BaseFloatingView

/**
 * A transparent window over a region of the game that reports taps on it, then passes each tap on
 * to the game through the accessibility service.
 */
class TransparentDispatchEventView(context: Context, private val params: ImageLayoutParams,
                                   private val onClick: () -> Unit) : BaseFloatingView(context) {

    private var touchX = 0f
    private var touchY = 0f

    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        setViewPosition(params.x, params.y, params.width, params.height)
        return View(context).apply {
            // The screen point the player touched, where the tap is passed on.
            setOnTouchListener { _, event ->
                touchX = event.rawX
                touchY = event.rawY
                // Returning false leaves the event unconsumed, so the view's click handling still
                // runs.
                false
            }
            setOnClickListener {
                onClick()
                dispatchTapToGame()
            }
        }
    }

    override fun show() {
        super.show()
        setFloatingViewTouchable(true)
    }

    /**
     * The window lets touches through while the gesture runs, so the tap lands on the game and not
     * on this window, and takes them again once the gesture ends.
     */
    private fun dispatchTapToGame() {
        // Without a running accessibility service, the tap is reported through onClick but not
        // passed on.
        val service = GameAssistAccessibilityService.getInstance() ?: return
        // A path with a single point and a short duration makes a tap rather than a swipe.
        val tap = GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(
                Path().apply { moveTo(touchX, touchY) }, 0, TAP_DURATION)).build()
        setFloatingViewTouchable(false)
        val callback = object : AccessibilityService.GestureResultCallback() {
            override fun onCompleted(gestureDescription: GestureDescription) {
                setFloatingViewTouchable(true)
            }

            override fun onCancelled(gestureDescription: GestureDescription) {
                setFloatingViewTouchable(true)
            }
        }
        // When dispatchGesture refuses the gesture, no callback will come, so touches are taken
        // back at once; otherwise the window would stay untouchable.
        if (!service.dispatchGesture(tap, callback, null)) setFloatingViewTouchable(true)
    }

    companion object {
        private const val TAP_DURATION = 50L
    }
}
