/*
 * Reads the metrics again on every call, so the values follow rotation; BasicConfig must be
 * initialised first.
 */
package com.dorvarex.flashdog.basesdk.utils

import android.graphics.Rect
import android.util.DisplayMetrics
import com.dorvarex.flashdog.basesdk.task.BasicConfig

/**
 * Sizes of the app's screen, read from its current display metrics.
 */
object ScreenUtils {
    val displayMetrics: DisplayMetrics
        get() = BasicConfig.getInstance().appContext.resources.displayMetrics

    /**
     * Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28
     * px.
     */
    fun dp2px(dp: Float): Int = (dp * displayMetrics.density + 0.5f).toInt()

    fun getScreenRect(): Rect = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
}
