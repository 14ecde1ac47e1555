/*
 * Delegates to ImageLayoutParams.fromViewParams, so both give the same pixel placement for a
 * region.
 */
package com.fb.gameassist.model

import android.content.Context

/**
 * Places a ViewParams region on this screen, in pixels.
 */
object LayoutParamsHelp {
    fun getLayoutParams(context: Context, params: ViewParams): ImageLayoutParams =
        ImageLayoutParams.fromViewParams(context, params)
}
