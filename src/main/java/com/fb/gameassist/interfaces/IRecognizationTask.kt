/*
 * Contract for a recognition task that is given captured screen bitmaps and can add comparison
 * data.
 */
package com.fb.gameassist.interfaces

import android.graphics.Bitmap

interface IRecognizationTask {

    /**
     * 截屏成功后回调
     * @param screenBitmap 截屏返回数据
     */
    fun onScreenCaptured(screenBitmap: Bitmap)

    /**
     * 添加对比的数据
     */
    fun addComparingResource()
}
