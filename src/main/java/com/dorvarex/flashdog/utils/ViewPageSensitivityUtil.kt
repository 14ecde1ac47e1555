/*
 * Sets a ViewPager's private fling thresholds through reflection, scaled by the screen density.
 */
package com.dorvarex.flashdog.utils

import android.content.Context
import android.support.v4.view.ViewPager
import java.lang.reflect.Field

object ViewPageSensitivityUtil {
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun updateSensitivity(context: Context, vp: ViewPager) {

        val metrics = context.resources.displayMetrics
        val density = metrics.density

        val velocityField: Field = ViewPager::class.java.getDeclaredField("mMinimumVelocity")
        velocityField.isAccessible = true
        // Values are density-independent units converted to pixels; for example, at density 3.0
        // the minimum velocity becomes 120 and the fling distance 30.
        velocityField.set(vp, (40 * density).toInt())

        val mFlingDistanceField = ViewPager::class.java.getDeclaredField("mFlingDistance")
        mFlingDistanceField.isAccessible = true
        mFlingDistanceField.set(vp, (10 * density).toInt())

    }
}
