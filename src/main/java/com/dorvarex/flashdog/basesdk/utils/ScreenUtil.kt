/*
 * Provides one shared, process-wide object that reads screen metrics from the application context:
 * display size, density, status bar and navigation bar heights, and the full display size. Each
 * value is computed the first time it is read and then cached. PUBLICATION mode lets threads that
 * race compute a value at the same time, but only the first stored result is kept. Callers get the
 * object through getInstance before reading any property.
 */
package com.dorvarex.flashdog.basesdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.Display
import android.view.WindowManager
import kotlin.LazyThreadSafetyMode.PUBLICATION

@SuppressLint("PrivateApi")
class ScreenUtil private constructor(private val context: Context) {

    private val MODEL_MIX_2 = "MIX 2"

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile private var INSTANCE: ScreenUtil? = null

        /**
         * Double-checked locking: once the volatile field is set, the lock is skipped; the second
         * check inside the lock stops two threads from both creating an instance. Only the
         * application context is stored, never the passed one.
         */
        fun getInstance(context: Context): ScreenUtil {
            return INSTANCE ?: synchronized(ScreenUtil::class.java) {
                INSTANCE ?: ScreenUtil(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /**
     * Cached on first read, so later configuration changes such as rotation are not reflected
     * here.
     */
    val widthPixels by lazy(PUBLICATION) { context.resources.displayMetrics.widthPixels }

    val heightPixels by lazy(PUBLICATION) { context.resources.displayMetrics.heightPixels }

    val density by lazy(PUBLICATION) { context.resources.displayMetrics.density }

    val densityDpi by lazy(PUBLICATION) { context.resources.displayMetrics.densityDpi }

    /**
     * A lookup id of 0 or a lookup that throws gives 0, which sends control to the reflective
     * fallback below.
     */
    val statusBarHeight by lazy(PUBLICATION) {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = if (resourceId > 0) {
            try {
                context.resources.getDimensionPixelSize(resourceId)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        } else {
            0
        }

        if (statusBarHeight > 0) {
            return@lazy statusBarHeight
        }

        // Fall back to the internal dimen resource via reflection
        try {
            // Reads the static int id from the internal dimen class; if any step throws, the
            // height stays 0.
            val clazz = Class.forName("com.android.internal.R\$dimen")
            statusBarHeight = context.resources.getDimensionPixelSize(Integer.parseInt(clazz.getField("status_bar_height")[clazz.newInstance()].toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        statusBarHeight
    }

    /**
     * Has no fallback, unlike the status bar, and an exception from getDimensionPixelSize is not
     * caught here.
     */
    val navigationBarHeight by lazy(PUBLICATION) {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    val point by lazy(PUBLICATION) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        // When Build.MODEL equals "MIX 2", ignoring case, the real size is replaced with the fixed
        // 2160 by 1080.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point)
            if (MODEL_MIX_2.equals(Build.MODEL, ignoreCase = true)) {
                point.x = 2160
                point.y = 1080
            }
        } else {
            // Older releases: read the raw size through the hidden Display methods
            try {
                // If reflection fails, point keeps whatever was set before the failure, starting
                // from (0, 0).
                val getRawWidth = Display::class.java.getMethod("getRawWidth")
                point.x = getRawWidth.invoke(display) as Int
                val getRawHeight = Display::class.java.getMethod("getRawHeight")
                point.y = getRawHeight.invoke(display) as Int
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        point
    }
}
