/*
 * Turns a design-space ViewParams into a pixel rectangle on this screen through
 * CoordinateTransformUtil.transformRect, and keeps the tag and image loader alongside it. The
 * margin getters give the same corner for margin-based layouts.
 */
package com.fb.gameassist.model

import android.content.Context
import com.fb.gameassist.utils.CoordinateTransformUtil

/**
 * A ViewParams placed on this screen, in pixels: (x, y) is the top-left corner. As margins, left and
 * top are set and right and bottom are negative, meaning unconstrained.
 */
class ImageLayoutParams(
    val x: Int,
    val y: Int,
    var width: Int,
    val height: Int,
    val tag: String,
    val imageLoader: SkinImageLoader
) {
    val leftMargin: Int get() = x
    val topMargin: Int get() = y
    val rightMargin: Int get() = -1
    val bottomMargin: Int get() = -1

    companion object {
        /**
         * For anchor 1, x 100, y 50 and size 200x100 on a 2340x1080 screen, the scale is 1, so the
         * result is x 100, y 50, width 200 and height 100.
         */
        fun fromViewParams(context: Context, params: ViewParams): ImageLayoutParams {
            val rect = CoordinateTransformUtil.getInstance(context).transformRect(params.x, params.y,
                params.width, params.height, params.anchor, params.baseWidth, params.baseHeight)
            return ImageLayoutParams(rect.left, rect.top, rect.width(), rect.height(), params.tag, params.imageInfo)
        }
    }
}
