/*
 * Draws outlined rectangles over a floating view. Callers load the list with replaceRects, and
 * each dispatchDraw strokes every listed rect in red after the base drawing.
 */
package com.fb.gameassist.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import com.dorvarex.flashdog.basesdk.utils.Logger

class RectFloatingView constructor(context: Context) : BaseFloatingView(context) {

    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        // No child view is created; the only content comes from dispatchDraw.
        return null
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }

    var rectList: MutableList<Rect> = mutableListOf()

    /**
     * Swaps the contents in place, so rectList stays the same object; the new rects show on the
     * next draw.
     */
    fun replaceRects(rects: List<Rect>) {
        rectList.clear()
        rectList.addAll(rects)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        Logger.log("RectFloatingView", "dispatchDraw ${canvas?.width} ${canvas?.height}")
        super.dispatchDraw(canvas)
        // With a null canvas the safe calls draw nothing.
        rectList.forEach {
            canvas?.drawRect(it, paint)
        }
    }
}
