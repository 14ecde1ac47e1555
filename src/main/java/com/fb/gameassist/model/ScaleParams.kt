package com.fb.gameassist.model

/**
 * The scale at which a template image is registered for matching, with the platform sizes of the
 * recognition library's coordinate system.
 */
class ScaleParams(
    val libCoordinateSystemType: Int,
    val realPlatformWidth: Float,
    val realPlatformHeight: Float,
    val originPlatformWidth: Float,
    val originPlatformHeight: Float,
    var scaleValue: Float
)
