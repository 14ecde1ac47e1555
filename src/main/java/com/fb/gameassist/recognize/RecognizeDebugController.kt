/*
 * Shows the set rectangles in a new overlay each time it runs.
 */
package com.fb.gameassist.recognize

import android.content.Context
import android.graphics.Rect
import com.fb.gameassist.widget.RectFloatingView

/**
 * Debug aid: draws the recognition regions over the screen.
 */
class RecognizeDebugController(private val context: Context) {
    private var rects: ArrayList<Rect> = ArrayList()

    fun setRectList(list: ArrayList<Rect>) {
        // The list is kept by reference, not copied.
        rects = list
    }

    /**
     * Each call adds another overlay and keeps no handle to it.
     */
    fun run() {
        RectFloatingView(context).apply {
            show()
            replaceRects(rects)
        }
    }
}
