package com.fb.gameassist.repository

import com.fb.gameassist.model.ScaleParams
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.fb.gameassist.utils.NotchUtils
import com.fb.gameassist.utils.AppContext
import kotlin.math.abs

/**
 * 刘海屏设备的额外偏移, 之后应用通用偏移规则
 */
private object NotchOffsetAdjuster : (ScaleParams) -> Unit {
    override fun invoke(property: ScaleParams) {
        NotchUtils.hasNotchInScreen(AppContext.get())
        val coordinateTransformer = CoordinateTransformUtil.getInstance(AppContext.get())
        val htc = CoordinateTransformUtil.getInstance(AppContext.get())
        // Fixed 6-unit nudge on both axes; an x beyond ±500 gets 20 more.
        if (htc.hasNotchDevice()) {
            property.x += 6f
            property.y += 6f
            if (abs(property.x) > 500) {
                property.x += 20
            }
        }
        // Scaled by property.scale: with scale 2, x shifts 12, or 52 when |x| passes 500.
        if (coordinateTransformer.isNotchCompatible) {
            property.x += 6 * property.scale
            if (abs(property.x) > 500) {
                property.x += 20 * property.scale
            }
        }
        // Runs last, so the common rule sees the notch-adjusted values.
        applyCommonOffsetRule(property, hasOffsetEachSide)
    }
}
