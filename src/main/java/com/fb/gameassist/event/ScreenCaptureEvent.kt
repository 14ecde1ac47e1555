package com.fb.gameassist.event

import android.graphics.Bitmap

/**
 * One captured frame of the screen, posted by ScreenShotTask.
 */
data class ScreenCaptureEvent(val bitmap: Bitmap)
