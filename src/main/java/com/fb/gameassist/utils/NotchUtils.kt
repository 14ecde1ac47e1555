/*
 * Answers cutout questions for the overlay code from the platform display and the SDK's screen
 * helpers. hasNotchInScreen gates getNotchHeight, which borrows the status bar height as the notch
 * depth. getAspectScale turns the screen ratio into a factor against 16:9. addNotchFlag sets a
 * vendor window flag by reflection, and only on releases older than P.
 */
package com.fb.gameassist.utils

import android.content.Context
import android.os.Build
import android.view.WindowManager
import com.dorvarex.flashdog.basesdk.utils.ScreenUtil

/**
 * Screen cutout (notch) facts for the overlay windows and the design-coordinate mapping.
 */
object NotchUtils {

    /** Huawei's flag that lets a window use the notch area on releases before API 28. */
    private const val HW_FLAG_NOTCH_SUPPORT = 0x00010000

    fun hasNotchInScreen(context: Context): Boolean {
        // Below Android 10 every screen counts as having no notch, so getNotchHeight returns 0
        // there whatever the hardware.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return windowManager.defaultDisplay.cutout != null
    }

    /**
     * The notch's depth, taken as the status bar's height, or 0 without a notch.
     */
    fun getNotchHeight(context: Context): Int =
        if (hasNotchInScreen(context)) ScreenUtil.getInstance(context).statusBarHeight else 0

    /**
     * The screen's width in design units over the design width: 1 on a 16:9 screen, more on a wider one.
     */
    fun getAspectScale(context: Context): Float =
        CoordinateTransformUtil.getInstance(context).screenRatio * 9 / 16

    /**
     * Before API 28 (where the cutout mode does this), lets the window reach into the notch on the
     * vendors that offer a flag for it.
     */
    fun addNotchFlag(params: WindowManager.LayoutParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return
        try {
            // When the LayoutParams class has no such field, getDeclaredField throws
            // NoSuchFieldException and the catch below leaves params untouched.
            val field = params.javaClass.getDeclaredField("hwFlags")
            field.isAccessible = true
            // The bit is ORed in, so any hwFlags already set stay set.
            field.setInt(params, field.getInt(params) or HW_FLAG_NOTCH_SUPPORT)
        } catch (e: Exception) {
            // Not a Huawei build: nothing to set.
        }
    }
}
